/*
 * Panel that becomes the content pane of a modal dialog for adding a TCP data-source task, with a
 * TCPConfigParamsPanel in the centre and an OK/Cancel bar at the bottom. OK validates the
 * parameters, builds a TaskNode, adds it to TaskManager, switches the same parameters panel into
 * edit mode, hands it to the TCP network config table and fires a chain event before hiding the
 * dialog. Cancel only hides the dialog. Any failure is shown in a message box and leaves the
 * dialog open.
 */
package sse.ngts.ezsr.plugin.config.tcp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.view.ui.button.EzSRButton;
import sse.ngts.ezsr.plugin.view.ui.frame.EzSRTitleDialog;
import sse.ngts.ezsr.plugin.view.ui.panel.EzSRPanel;

/**
 * 添加TCP协议的数据来源配置对话框
 * 
 */
public class AddTCPTaskDialog extends JPanel{
	
	private final static Logger log = Logger.getLogger(AddTCPTaskDialog.class);
	
	/** 配置对话框*/
	private EzSRTitleDialog titleDialog;
	/** 确定按钮*/
	private JButton okButton;
	/** 取消按钮*/
	private JButton cancelButton;

	private TCPConfigParamsPanel paramsPane;

	private static final long serialVersionUID = 9153881082885753406L;

	public AddTCPTaskDialog() {
		setLayout(new BorderLayout());
		initDialog();
	    initPanel();
	    initRoot();
	}

	private void initDialog() {
		titleDialog = new EzSRTitleDialog();
		titleDialog.setTitle("TCP新增");
		titleDialog.setModal(true);
		titleDialog.setSize(490, 540);
		titleDialog.setLocation(420, 270);
		titleDialog.setResizable(false);
		// The dialog uses this panel as its content, so the components added later by initPanel
		// and initRoot are what the dialog shows.
		titleDialog.setContentPane(this);
	}
	private void initPanel() {
		paramsPane = new TCPConfigParamsPanel();
		paramsPane.setBackground(Color.WHITE);
		// Added with no constraint, so BorderLayout puts the parameters panel in the centre.
		add(paramsPane);
	}
	/**
	 * "确定"与"取消"按钮
	 */
	private void initRoot() {
		JPanel rootPanel = new EzSRPanel("/sse/ngts/ezsr/plugin/view/ui/res/images/toolbar.9.png");
		rootPanel.setLayout(null);
		rootPanel.setPreferredSize(new Dimension(460, 60));
		okButton = new EzSRButton("确定");
		okButton.setBounds(160, 18, 60, 25);
		rootPanel.add(okButton);
		cancelButton = new EzSRButton("取消");
		cancelButton.setBounds(230, 18, 60, 25);
		rootPanel.add(cancelButton);
		add(rootPanel,BorderLayout.SOUTH);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The codes 1 and 3 choose the OK and Cancel branches of perform.
				perform(1);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				perform(3);
			}
		});
		
	}
	/**
	 * 校验"确定"按钮输入的值
	 */
	private boolean perform(int nResourceID) {
		switch(nResourceID) {
		case 1:
			try {
				paramsPane.checkAttribute();//校验输入属性的合理性
				doOk();
				visibleDialog();
				return true;
			} catch (IllegalArgumentException e) { 
				log.info("新增TCP配置验证不通过：" + e.getMessage());
				JOptionPane.showMessageDialog(this, e.getMessage());
				return false;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				JOptionPane.showMessageDialog(this,e.getMessage());
				return false;
			}
		case 3:
			visibleDialog();
			return true;
		default:
			return false;
		}
	}
	private void doOk() throws Exception {
		// The task is created and added to TaskManager before the panel is re-initialised, so
		// initPanelName and initData work on the stored task.
		TaskNode task = paramsPane.createTask();
		TaskManager.getInstance().add(task);
		paramsPane.setOpaque(false);
		paramsPane.editModel();
		paramsPane.initPanelName(task);
		paramsPane.initData(task);
		// The table receives this dialog's own parameters panel object, now in edit mode, not a
		// newly built one.
		TCPNetworkConfigPanel.getInstance().addConfigToTable(paramsPane);
		
		Event ev = new SimpleEvent(101000005, null,task.getName(),"新增业务");
		ChainServiceImpl.getInstance().getChain().fireEvent(ev);
		
	}
	public void showDialog() {
		// Because the dialog is modal, this call blocks until the dialog is hidden.
		titleDialog.setVisible(true);
	}
	public void visibleDialog() {
		titleDialog.setVisible(false);
	}

}
