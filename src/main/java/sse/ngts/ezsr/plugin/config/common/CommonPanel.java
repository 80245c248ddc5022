/*
 * Swing settings page for a general configuration node, with a default send/receive directory
 * field, a browse button and a TCP/UDP radio pair for the market data protocol. The constructor
 * builds the widgets, fills the directory from the EzSRUserConfig singleton and registers the
 * panel in a map held by ConfigPanelManager. Apply and OK validate the directory, write both
 * values to the user config and save it. When the chosen protocol differs from the stored one,
 * they also call TaskManager to stop and update tasks. Default and refresh reload only the
 * directory text from the user config.
 */
package sse.ngts.ezsr.plugin.config.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.config.IConfig;
import sse.ngts.common.plugin.view.util.FileChooserUtil;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.plugin.config.ConfigPanelManager;
import sse.ngts.ezsr.plugin.config.EzSRIConfig;
import sse.ngts.ezsr.plugin.view.ViewUtil;
import sse.ngts.ezsr.plugin.view.ui.button.EzSRButton;

/**
 * 常用设置结点面板，对应 EzSR配置设置对话框中的“常用”结点
 * 
 */
public class CommonPanel extends JPanel implements EzSRIConfig {

    private static final long serialVersionUID = 4631361155715291472L;
    private static final Logger log = Logger.getLogger(CommonPanel.class);

    /**
     * Nothing in this class adds to this list, so the node reports no children unless a caller
     * adds through the list returned by getChildren.
     */
    private LinkedList<IConfig> children = new LinkedList<IConfig>();
    private JTextField dirField;
    private JButton btnBrowse;

    /**
     * Assigned in the constructor before initComponents, because dirPanel wraps this same border
     * in its TitledBorder.
     */
    private MatteBorder borderMatte;

	private JRadioButton tcpRadioButton;

	private JRadioButton udpRadioButton;

	private ButtonGroup mktProButtonGroup;
    
    public CommonPanel() {
        // init Layout
        setLayout(null);        
        setName("常用");
        setBackground(Color.WHITE);
        borderMatte = new MatteBorder(new Insets(1,1,1,1), Color.GRAY);
        setBorder(borderMatte);
        // Order matters: initComponents creates dirField before initData writes into it, and
        // registration runs last on the fully built panel.
        initComponents();
        initData();
        
        initPanelToMap();
    }

    private void initComponents() {
    	JPanel dirPanel = dirPanel();
    	dirPanel.setBounds(20,10,640,110);
    	add(dirPanel);
    }
    
    /**
     * 创建默认接收目录组件
     */
    private JPanel dirPanel(){
    	
    	JPanel dirPanel = new JPanel();
    	dirPanel.setLayout(null);
    	dirPanel.setOpaque(false);
        TitledBorder borderTitle = new TitledBorder(borderMatte, "常用配置");
        dirPanel.setBorder(borderTitle);
    
        JLabel dirLabel = new JLabel("默认收发目录 ：");
        dirLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dirLabel.setBounds(10,30,150,20);
        dirPanel.add(dirLabel);
        
		dirField = new JTextField();
		dirField.setBounds(180, 30, 200, 20);
		dirPanel.add(dirField);
		
		btnBrowse = new EzSRButton("浏览...");
		btnBrowse.setBounds(410, 30, 80, 20);
		dirPanel.add(btnBrowse);
		
		JLabel mktProtocol = new JLabel("行情接收协议：");
		mktProtocol.setHorizontalAlignment(SwingConstants.RIGHT);
		mktProtocol.setBounds(10, 60, 150, 20);
		dirPanel.add(mktProtocol);
		
		mktProButtonGroup = new ButtonGroup();
		
		tcpRadioButton = new JRadioButton("TCP");
		tcpRadioButton.setBounds(180,60,80,20);
		tcpRadioButton.setOpaque(false);
		// TCP starts selected, and the ButtonGroup lets only one of the two buttons be selected at
		// a time.
		tcpRadioButton.setSelected(true);
		mktProButtonGroup.add(tcpRadioButton);
		dirPanel.add(tcpRadioButton);
		
		udpRadioButton = new JRadioButton("UDP");
		udpRadioButton.setBounds(260,60,80,20);
		udpRadioButton.setOpaque(false);
		mktProButtonGroup.add(udpRadioButton);
		dirPanel.add(udpRadioButton);
		
		
		
		btnBrowse.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				btnBrowsePerformed(e);
			}
		});
		return dirPanel;
    }
    
    /**
     * A null or empty path from the chooser means nothing was picked, and the field keeps its old
     * text.
     */
    private void btnBrowsePerformed(ActionEvent e) {
		String path = FileChooserUtil.choosePath(this);
		if (path == null || path.equalsIgnoreCase("")) {
			return;
		}
		dirField.setText(path);
	}
    
    /**
     * The trimmed text must pass ViewUtil.checkAddr; otherwise the exception reaches handleApply,
     * which shows its message.
     */
    private void checkInput(){
    	if(!ViewUtil.checkAddr(dirField.getText().trim())){
    		throw new IllegalArgumentException("默认收发目录不正确");
    	}
    	
    }
    
    /**
     * Both values are set on the singleton before save, so one save persists the directory and the
     * protocol together.
     */
    private void saveCommonConfig2File(){
    	EzSRUserConfig.getInstance().setDefaultDir(dirField.getText().trim());
    	EzSRUserConfig.getInstance().setMktProtocolType(getSelectedProtocolType());
    	EzSRUserConfig.getInstance().save();
    	
    }
    
    /**
     * Returns null only when neither button is selected.
     */
    private String getSelectedProtocolType(){
    	
    	if(tcpRadioButton.isSelected()){
    		return  "TCP";
    	
    	}else if(udpRadioButton.isSelected()){
    		return  "UDP";
    	}
    	return null;
    }
    
    private void initData(){
    	
    	dirField.setText(EzSRUserConfig.getInstance().getDefaultDir());
    }
    
    /**
     * Registers this panel under the key 常用; a second instance built later would replace the map
     * entry.
     */
    private void initPanelToMap(){
    	Map<String,EzSRIConfig> mapPanel = ConfigPanelManager.getInstance().getMapUdpIConfigPanel();
    	
    	mapPanel.put("常用", this);
    }
    /* Implement IConfig Interface */  

    @Override
    public List<IConfig> getChildren() {
        return children;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public boolean handleApply() {
        // 应用 -- 修改，拿到 UI 中的属性值设置到 model 中
        try {
        	
        	checkInput();
        	
        	// Read before saveCommonConfig2File, so it still holds the previously stored protocol
        	// for the comparison below.
        	String protType = EzSRUserConfig.getInstance().getMktProtocolType();
        	
        	saveCommonConfig2File();
        	
        	// For example, stored TCP and UDP now selected: tasks are stopped and then updated for
        	// the new protocol. If TCP stays selected, neither call runs.
        	if(!protType.equals(getSelectedProtocolType())){
        		TaskManager.getInstance().stopTasksByRadio();
        		TaskManager.getInstance().updateRamBySelProtocol();
        	}
        	return true;
        } catch (Exception t) {
            log.error(t.getMessage(), t);
            JOptionPane.showMessageDialog(this, t.getMessage());
            return false;
        }
    }

    @Override
    public void handleCancel() {
    }

    @Override
    public void handleDefault() {
        // 默认 -- 恢复缺省值/原有值
    	initData();
    }

    /**
     * ok 逻辑与 apply 一样
     */
    @Override
    public boolean handleOk() {
        return handleApply();
    }

    @Override
    public void refresh() {
        // 刷新 -- model 新增或删除一些属性，更新之前的 UI 设置
    	initData();
    }

	/**
	 * The getters return the live components, so callers can read or change the selection
	 * directly.
	 */
	public JRadioButton getTcpRadioButton() {
		return tcpRadioButton;
	}

	public JRadioButton getUdpRadioButton() {
		return udpRadioButton;
	}

	public ButtonGroup getMktProButtonGroup() {
		return mktProButtonGroup;
	}
    
}
