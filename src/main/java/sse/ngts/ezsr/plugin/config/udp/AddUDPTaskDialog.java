/*
 * Shows a modal dialog for adding a UDP task, with this panel as its content pane: a
 * UDPConfigParamsPanel fills the centre and an OK/Cancel button bar sits at the bottom. OK runs
 * the params panel's checkAttribute. It then builds a TaskNode from the panel, adds it to
 * TaskManager, reconfigures that same panel with the new task, hands the panel to
 * UDPNetworkConfigPanel's table and fires an event on the chain. Only then is the dialog hidden.
 * Cancel just hides it.
 */
package sse.ngts.ezsr.plugin.config.udp;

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

public class AddUDPTaskDialog extends JPanel
{
    private static final Logger log = Logger.getLogger(AddUDPTaskDialog.class);

    private static final long serialVersionUID = 1660741942367674495L;

    private EzSRTitleDialog titleDialog;

    private UDPConfigParamsPanel paramsPane;

    private JButton okButton;
    private JButton cancelButton;

    /**
     * initDialog must run first because it creates titleDialog and makes this panel its content
     * pane. The parameter panel and button bar added afterwards then appear inside it, and
     * showDialog has a dialog to show.
     */
    public AddUDPTaskDialog()
    {
        this.setLayout(new BorderLayout());
        initDialog();
        initPanel();
        initRoot();
    }

    private void initDialog()
    {
        titleDialog = new EzSRTitleDialog();
        titleDialog.setTitle("UDP新增");
        titleDialog.setModal(true);
        titleDialog.setSize(490, 500);
        titleDialog.setLocation(420, 340);
        titleDialog.setResizable(false);
        titleDialog.setContentPane(this);
    }

    private void initPanel()
    {
        paramsPane = new UDPConfigParamsPanel();
        paramsPane.setBackground(Color.WHITE);
        this.add(paramsPane);
    }

    private void initRoot()
    {
        // The bar uses absolute positioning, so the button bounds below are fixed pixel positions
        // inside a 460 by 60 area.
        JPanel rootPanel = new EzSRPanel("/sse/ngts/ezsr/plugin/view/ui/res/images/toolbar.9.png");
        rootPanel.setLayout(null);
        rootPanel.setPreferredSize(new Dimension(460, 60));
        okButton = new EzSRButton("确定");
        okButton.setBounds(160, 18, 60, 25);
        rootPanel.add(okButton);

        cancelButton = new EzSRButton("取消");
        cancelButton.setBounds(230, 18, 60, 25);
        rootPanel.add(cancelButton);
        this.add(rootPanel, BorderLayout.SOUTH);

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                perform(1);
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                perform(3);
            }
        });
    }

    /**
     * Codes 1 (OK) and 3 (Cancel) come from the two button listeners; any other code does nothing
     * and returns false. If validation or doOk throws, the message is logged and shown in a
     * message box, and the dialog stays open so the input can be corrected. An
     * IllegalArgumentException is logged at info level as a failed validation; any other exception
     * is logged at error level with its stack trace.
     */
    private boolean perform(int nResourceID)
    {
        switch (nResourceID)
        {
            case 1:
                try
                {
                    paramsPane.checkAttribute();
                    doOk();
                    visibleDialog();
                    return true;
                }
                catch (IllegalArgumentException e)
                {
                    log.info("新增UDP配置验证不通过：" + e.getMessage());
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
                catch (Exception e)
                {
                    log.error(e.getMessage(), e);
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
                return false;
            case 3:
                visibleDialog();
                return true;
            default:
                return false;
        }
    }

    private void doOk() throws Exception
    {
        // If createTask or TaskManager.add throws, nothing below runs: the panel is not
        // reconfigured, nothing reaches the table and no event fires.
        TaskNode task = paramsPane.createTask();
        TaskManager.getInstance().add(task);
        paramsPane.setOpaque(false);
        paramsPane.editModel();
        paramsPane.initPanelName(task);
        paramsPane.initData(task);
        UDPNetworkConfigPanel.getInstance().addConfigToTable(paramsPane);

        // The event is fired last, after the task is registered and the table updated, and it
        // carries the new task's name.
        Event ev = new SimpleEvent(101000005, null, task.getName(), "新增业务");
        ChainServiceImpl.getInstance().getChain().fireEvent(ev);
    }

    /**
     * The dialog is modal, so this call blocks the caller until visibleDialog hides it.
     */
    public void showDialog()
    {
        titleDialog.setVisible(true);
    }

    public void visibleDialog()
    {
        titleDialog.setVisible(false);
    }

}
