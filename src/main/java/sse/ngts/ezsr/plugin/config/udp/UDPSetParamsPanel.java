/*
 * Swing form for the settings of one UDP receive task: name, data protocol, communication type,
 * four pairs of server address and local interface, a port, and a packet-timeout switch with its
 * timeout. The components sit at fixed pixel positions in two bordered groups. Listeners on the
 * two combos and the check box enable, clear or relabel fields. Switching back to multicast or
 * re-ticking the switch reloads stored values from the TaskManager child whose name equals the
 * name field. downloadData fills the form from a TaskNode, checkAttribute throws
 * IllegalArgumentException naming the first bad field, and the getters let callers read the live
 * components.
 */
package sse.ngts.ezsr.plugin.config.udp;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.view.ui.swing.text.NumberDocument;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.Enum.CommunicateType;
import sse.ngts.ezsr.core.model.Enum.DataType;
import sse.ngts.ezsr.core.model.Enum.TimeoutReconnect;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.view.ViewUtil;
import sse.ngts.ezsr.plugin.view.ui.checkbox.EzSRCheckBox;
import sse.ngts.ezsr.plugin.view.ui.combobox.EzComboBox;

/**
 * Has no layout manager, so every component must be given explicit bounds before it appears.
 */
public class UDPSetParamsPanel extends javax.swing.JPanel {
	
	private static final Logger log = Logger.getLogger(UDPSetParamsPanel.class);
	
	private static final long serialVersionUID = -8517674551933780080L;

	/**
	 * Items are CommunicateType display texts; dataTypeComboBoxPerform rebuilds this list each
	 * time the data protocol changes.
	 */
	private javax.swing.JComboBox communicateTypeComboBox;
    /**
     * The four local-address combos each hold the same list of non-loopback IPv4 strings and pair
     * by row with mulIPText to mulIP4Text, and with AddressModel entries 0 to 3.
     */
    private javax.swing.JComboBox localIPComboBox;
    private javax.swing.JComboBox localIP2ComboBox;
    private javax.swing.JComboBox localIP3ComboBox;
    private javax.swing.JComboBox localIP4ComboBox;
    private javax.swing.JComboBox dataTypeComboBox;
    /**
     * Accepts digits only, at most 9, through a NumberDocument; under the FAST protocol its label
     * is changed to an environment number.
     */
    private javax.swing.JTextField portText;
    private javax.swing.JTextField mulIPText;
    private javax.swing.JTextField mulIP2Text;
    private javax.swing.JTextField mulIP3Text;
    private javax.swing.JTextField mulIP4Text;
    /**
     * Timeout in seconds; it is cleared and disabled whenever the switch is unticked or unicast is
     * chosen.
     */
    private javax.swing.JTextField timeoutField;
    private javax.swing.JTextField nameTextField;
    
    /**
     * One border instance is shared by both group panels.
     */
    private MatteBorder borderMatte;

    /**
     * Labels are kept as fields so the handlers can grey them out, or rename the port label, after
     * construction.
     */
    private javax.swing.JLabel mulIPLabel;
    private javax.swing.JLabel mulIP2Label;
    private javax.swing.JLabel mulIP3Label;
    private javax.swing.JLabel mulIP4Label;
    private javax.swing.JLabel localIPLabel;
    private javax.swing.JLabel localIP2Label;
    private javax.swing.JLabel localIP3Label;
    private javax.swing.JLabel localIP4Label;
    private javax.swing.JLabel portLabel;
    private javax.swing.JLabel timeoutLabel;
    private javax.swing.JLabel secLabel;
 
    /**
     * Starts ticked; its state decides whether the timeout field, its label and the seconds label
     * are enabled and whether checkAttribute checks the timeout.
     */
    private EzSRCheckBox timeoutReconnect;

    
    public UDPSetParamsPanel() {
    	// A null layout means the 480x420 preferred size set below must enclose both groups: group
    	// 1 spans y 10 to 130 and group 2 spans y 140 to 350.
    	setLayout(null);
    	setBackground(Color.WHITE);
        initComponents();
        setPreferredSize(new java.awt.Dimension(480, 420));
    }

    private void initComponents() {

    	borderMatte = new MatteBorder(new Insets(1,1,1,1),Color.GRAY);
    	
    	// Each group is filled before its layout is set to null; its children already carry
    	// bounds, so they keep those positions when shown. The panels are not opaque, so this
    	// panel's white background shows through.
    	JPanel group1Panel = this.initGroup1();
    	group1Panel.setLayout(null);
    	group1Panel.setBounds(10, 10, 460, 120);
    	group1Panel.setBorder(borderMatte);
    	group1Panel.setOpaque(false);
    	this.add(group1Panel);
    	
    	JPanel group2Panel = this.initGroup2();
    	group2Panel.setLayout(null);
    	group2Panel.setBounds(10, 140, 460, 210);
    	group2Panel.setBorder(borderMatte);
    	group2Panel.setOpaque(false);
    	this.add(group2Panel);
    	
    }

    /**
     * initGroup1:名称、数据协议、通讯类型区域
     * @return	JPanel 
     */
    private JPanel initGroup1(){
    	JPanel group1 = new JPanel();

        javax.swing.JLabel nameLabel = new javax.swing.JLabel("名称 ：");
        nameLabel.setBounds(20, 20, 80, 20);
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        
        group1.add(nameLabel);
        nameTextField = new javax.swing.JTextField();
        nameTextField.setBounds(120, 20, 260, 22);
        group1.add(nameTextField);

        javax.swing.JLabel dataTypeLabel = new javax.swing.JLabel("数据协议 ：");
        dataTypeLabel.setBounds(20, 50, 80, 20);
        dataTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        group1.add(dataTypeLabel);
        // SR is added first, so it is the initial selection, and the port label starts as the
        // port-number text.
        dataTypeComboBox = new EzComboBox("custom_combo_hover.png");
        dataTypeComboBox.setBounds(120, 50, 260, 22);
        dataTypeComboBox.addItem(DataType.SR.getText());
        dataTypeComboBox.addItem(DataType.FAST.getText());
        group1.add(dataTypeComboBox);
        // The listener is attached after the items are added, so filling the combo does not run
        // the handler during construction.
        dataTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent e) {
        		dataTypeComboBoxPerform(e);
        	}
        });

        javax.swing.JLabel broadCastTypeLabel = new javax.swing.JLabel("通讯类型 ：");
        broadCastTypeLabel.setBounds(20, 80, 80, 20);
        broadCastTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        group1.add(broadCastTypeLabel);
        communicateTypeComboBox = new EzComboBox("custom_combo_hover.png");
        // MULTICAST is first, so a new form starts with the address fields and the timeout switch
        // enabled.
        communicateTypeComboBox.addItem(CommunicateType.MULTICAST.getText());
        communicateTypeComboBox.addItem(CommunicateType.UNICAST.getText());
        communicateTypeComboBox.setBounds(120, 80, 260, 22);
        
        group1.add(communicateTypeComboBox);
        // Attached after the items for the same reason as the data-type listener.
        communicateTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
            	communicateTypeComboBoxPerform(e);
            }
        });
    	
        return group1;
    }
    
    /**
     * 	initGroup2:地址、端口及超时区域
     * @return	JPanel
     */
    private JPanel initGroup2(){
    	JPanel group2 = new JPanel();
    	
    	mulIPLabel = new javax.swing.JLabel("组播地址1 ：");
        mulIPLabel.setBounds(20, 20, 80, 20);
        mulIPLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        group2.add(mulIPLabel);
        mulIPText = new javax.swing.JTextField();
        mulIPText.setBounds(120, 20, 100, 20);
        group2.add(mulIPText);
        
        localIPLabel = new javax.swing.JLabel("本机地址 1：");
        localIPLabel.setBounds(220, 20, 80, 20);
        localIPLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        group2.add(localIPLabel);

        localIPComboBox = new EzComboBox("custom_combo_hover2.png");
        localIPComboBox.setBounds(310, 20, 133, 22);
        // Each combo queries the network interfaces on its own; all four get the same list in the
        // same order.
        this.assignIPToCombox(localIPComboBox);
        group2.add(localIPComboBox);

        mulIP2Label = new javax.swing.JLabel("组播地址2 ：");
        mulIP2Label.setBounds(20, 50, 80, 20);
        mulIP2Label.setHorizontalAlignment(SwingConstants.RIGHT);
        group2.add(mulIP2Label);
        mulIP2Text = new javax.swing.JTextField();
        mulIP2Text.setBounds(120, 50, 100, 20);
        group2.add(mulIP2Text);

        localIP2Label = new javax.swing.JLabel("本机地址 2：");
        localIP2Label.setBounds(220, 50, 80, 20);
        localIP2Label.setHorizontalAlignment(SwingConstants.RIGHT);
        group2.add(localIP2Label);
        
        localIP2ComboBox = new EzComboBox("custom_combo_hover2.png");
        localIP2ComboBox.setBounds(310, 50, 133, 22);
        this.assignIPToCombox(localIP2ComboBox);
        group2.add(localIP2ComboBox);
        
        mulIP3Label = new javax.swing.JLabel("组播地址3 ：");
        mulIP3Label.setBounds(20, 80, 80, 20);
        mulIP3Label.setHorizontalAlignment(SwingConstants.RIGHT);
        group2.add(mulIP3Label);
        mulIP3Text = new javax.swing.JTextField();
        mulIP3Text.setBounds(120, 80, 100, 20);
        group2.add(mulIP3Text);

        localIP3Label = new javax.swing.JLabel("本机地址 3：");
        localIP3Label.setBounds(220, 80, 80, 20);
        localIP3Label.setHorizontalAlignment(SwingConstants.RIGHT);
        group2.add(localIP3Label);

        
        localIP3ComboBox = new EzComboBox("custom_combo_hover2.png");
        localIP3ComboBox.setBounds(310, 80, 133, 22);
        this.assignIPToCombox(localIP3ComboBox);
        group2.add(localIP3ComboBox);
        
        mulIP4Label = new javax.swing.JLabel("组播地址4 ：");
        mulIP4Label.setBounds(20, 110, 80, 20);
        mulIP4Label.setHorizontalAlignment(SwingConstants.RIGHT);
        group2.add(mulIP4Label);
        mulIP4Text = new javax.swing.JTextField();
        mulIP4Text.setBounds(120, 110, 100, 20);
        group2.add(mulIP4Text);
        
        localIP4Label = new javax.swing.JLabel("本机地址 4：");
        localIP4Label.setBounds(220, 110, 80, 20);
        localIP4Label.setHorizontalAlignment(SwingConstants.RIGHT);
        group2.add(localIP4Label);
        
        localIP4ComboBox = new EzComboBox("custom_combo_hover2.png");
        localIP4ComboBox.setBounds(310, 110, 133, 22);
        assignIPToCombox(localIP4ComboBox);
        group2.add(localIP4ComboBox);
        
        /**
         * 端口号，FAST协议为环境号
         */
        portLabel = new javax.swing.JLabel("端口号 ：");
        portLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        portLabel.setBounds(20, 140, 80, 20);
        group2.add(portLabel);
        // The 9-digit limit caps length only; range checks on the value are left to
        // checkAttribute.
        NumberDocument doc1 = new NumberDocument();
        doc1.setMaxLength(9);
        portText = new javax.swing.JTextField();
        portText.setBounds(120, 140, 323, 20);
        portText.setDocument(doc1);
        group2.add(portText);
        
        timeoutReconnect = new EzSRCheckBox("超时未收包链路切换 ");
        timeoutReconnect.setBounds(90, 170, 150, 20);
        timeoutReconnect.setOpaque(false);
        // Ticked by default, so checkAttribute requires a timeout of at least 40 for a new
        // multicast task.
        timeoutReconnect.setSelected(true);
        group2.add(timeoutReconnect);
        timeoutReconnect.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				timeoutReconnectPerform(e);
			}
        	
        });
        
        /**
         * 网络超时
         */
        timeoutLabel = new javax.swing.JLabel("超时时间 ：");
        timeoutLabel.setBounds(220, 170, 80, 20);
        timeoutLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        timeoutLabel.setToolTipText("超过此时间未收到包则链路切换并报警");
        group2.add(timeoutLabel);
        
        // Same 9-digit, digits-only limit as the port field.
        NumberDocument doc = new NumberDocument();
        doc.setMaxLength(9);
        timeoutField = new javax.swing.JTextField();
        timeoutField.setBounds(310, 170, 80, 20);
        timeoutField.setDocument(doc);
        group2.add(timeoutField);

        secLabel = new javax.swing.JLabel("秒");
        secLabel.setBounds(400, 170, 50, 20);
        group2.add(secLabel);
    	
    	return group2;
    }
    
	/**
	 * Checks run in a fixed order and the first failure throws, so only one message is reported
	 * per call. The name must be non-empty after trimming. The address and timeout checks run only
	 * for multicast, while the local-address and port checks always run.
	 */
	public void checkAttribute() {
		
		/**
		 * 名称校验（不可为空）
		 */
		if(!ViewUtil.checkEmpy(nameTextField.getText().trim())){
			throw new IllegalArgumentException("名称不能为空,请填写！");
		}
		
		// Compares display texts, because the combo holds the texts of the enum values, not the
		// enum values themselves.
		if(CommunicateType.MULTICAST.getText().equals(communicateTypeComboBox.getSelectedItem())){
			if(mulIPText.getText().trim().isEmpty() 
					&& mulIP2Text.getText().trim().isEmpty()
					&& mulIP3Text.getText().trim().isEmpty()
					&& mulIP4Text.getText().trim().isEmpty()){
				throw new IllegalArgumentException("4个组播地址必须填写一个！");
			}
			
			/**
			 * 组播地址检验
			 */
			if(!ViewUtil.checkIPV4(mulIPText.getText().trim()) && !mulIPText.getText().trim().isEmpty()){
				throw new IllegalArgumentException("组播地址1不正确！");
			}
			if(!ViewUtil.checkIPV4(mulIP2Text.getText().trim()) && !mulIP2Text.getText().trim().isEmpty()){
				throw new IllegalArgumentException("组播地址2不正确！");
			}
			if(!ViewUtil.checkIPV4(mulIP3Text.getText().trim()) && !mulIP3Text.getText().trim().isEmpty()){
				throw new IllegalArgumentException("组播地址3不正确！");
			}
			if(!ViewUtil.checkIPV4(mulIP4Text.getText().trim()) && !mulIP4Text.getText().trim().isEmpty()){
				throw new IllegalArgumentException("组播地址4不正确！");
			}
			
			// checkTime runs first, so the parse below is reached only when this test did not
			// throw.
			if(timeoutReconnect.isSelected() && !ViewUtil.checkTime(timeoutField.getText().trim())){
				throw new IllegalArgumentException("网络超时不正确！");
			}
			
			/**
			 * 当超时重连协议被选中时，超时时间不可以小于40秒
			 */
			String timeout = timeoutField.getText().trim();
			if(timeoutReconnect.isSelected() && Integer.parseInt(timeout) < 40){
				throw new IllegalArgumentException("网络超时时间不能小于40秒！");
			}
		}
		
		/**
		 * 本机地址校验1
		 */
		if(null == localIPComboBox.getSelectedItem() 
				|| !ViewUtil.checkIPV4((String)localIPComboBox.getSelectedItem())){
			throw new IllegalArgumentException("本机地址1不正确！");
		}
		
		/**
		 * 本机地址校验2
		 */
		if(null == localIP2ComboBox.getSelectedItem() 
				|| !ViewUtil.checkIPV4((String)localIP2ComboBox.getSelectedItem())){
			throw new IllegalArgumentException("本机地址2不正确！");
		}
		
		/**
		 * 本机地址校验3
		 */
		if(null == localIP3ComboBox.getSelectedItem() 
				|| !ViewUtil.checkIPV4((String)localIP3ComboBox.getSelectedItem())){
			throw new IllegalArgumentException("本机地址3不正确！");
		}
		/**
		 * 本机地址校验4
		 */
		if(null == localIP4ComboBox.getSelectedItem() 
				|| !ViewUtil.checkIPV4((String)localIP4ComboBox.getSelectedItem())){
			throw new IllegalArgumentException("本机地址4不正确！");
		}
		
		/**
		 * 端口号校验
		 */
		if(!ViewUtil.checkInteger(portText.getText().trim())){
			throw new IllegalArgumentException("端口号不正确！");
		}
	}
	
	/**
	 * 编辑模式
	 */
	public void editModel(){
		nameTextField.setEnabled(false);
	}
	
	/**
	 * The task's address list needs at least four entries, because indexes 0 to 3 fill rows 1 to
	 * 4.
	 */
	public void downloadData(TaskNode task){
		nameTextField.setText(task.getName());
		// The data type is set before the communication type because the data-type handler
		// replaces the communication items and re-ticks the timeout switch. Selecting the
		// communication type afterwards can then run its own handler against the refreshed list.
		dataTypeComboBox.setSelectedItem(task.getDataType().getText());
		communicateTypeComboBox.setSelectedItem(task.getCommunicateType().getText());
		portText.setText(task.getPort());
		List<AddressModel> ipList = task.ipIterator().getIPList();	
		mulIPText.setText(ipList.get(0).getServerIP());
		mulIP2Text.setText(ipList.get(1).getServerIP());
		mulIP3Text.setText(ipList.get(2).getServerIP());
		mulIP4Text.setText(ipList.get(3).getServerIP());
		
		// The local combos only list addresses found on this host, so a stored local IP that is
		// not among them may not become the selection.
		localIPComboBox.setSelectedItem(ipList.get(0).getLocalIp());
		localIP2ComboBox.setSelectedItem(ipList.get(1).getLocalIp());
		localIP3ComboBox.setSelectedItem(ipList.get(2).getLocalIp());
		localIP4ComboBox.setSelectedItem(ipList.get(3).getLocalIp());
		
		// The switch itself is not set here; its state comes from the handlers run by the
		// selections above.
		timeoutField.setText(task.getTimeOut());
	}
	
	/**
	 * 通讯类型Combobox
	 * @param e
	 */
	private void communicateTypeComboBoxPerform(java.awt.event.ActionEvent e) {
		String currType = (String)communicateTypeComboBox.getSelectedItem();
		if(null != currType){
			if(!CommunicateType.UNICAST.getText().equals(currType)){
				mulIPText.setEnabled(true);
				mulIP2Text.setEnabled(true);
				mulIP3Text.setEnabled(true);
				mulIP4Text.setEnabled(true);
				
				localIPComboBox.setEnabled(true);
				localIP2ComboBox.setEnabled(true);
				localIP3ComboBox.setEnabled(true);
				localIP4ComboBox.setEnabled(true);
				
				timeoutReconnect.setEnabled(true);
				
				// Takes the first child whose name and communication type both match and copies
				// its server addresses, timeout and switch state. Local addresses are not
				// reloaded. Example: an existing multicast task switched to unicast and back has
				// its four addresses restored, while a name with no stored match keeps the fields
				// that unicast emptied.
				TaskNode root = TaskManager.getInstance().getTaskRoot();
				for (int i = 0; i < root.getChildCount(); i++) {
					TaskNode task = (TaskNode) root.getChildAt(i);
					if (task.getName().equals(nameTextField.getText())
							&& currType.equals(task.getCommunicateType().getText())) {
						List<AddressModel> ipList = task.ipIterator().getIPList();	
						mulIPText.setText(ipList.get(0).getServerIP());
						mulIP2Text.setText(ipList.get(1).getServerIP());
						mulIP3Text.setText(ipList.get(2).getServerIP());
						mulIP4Text.setText(ipList.get(3).getServerIP());
						
						timeoutField.setText(task.getTimeOut());
						if(task.getTimeoutReconnect().getValue() == TimeoutReconnect.ENABLE.getValue()){
							timeoutReconnect.setSelected(true);
							timeoutField.setEnabled(true);
							timeoutLabel.setEnabled(true);
							secLabel.setEnabled(true);
						}else{
							timeoutReconnect.setSelected(false);
							timeoutField.setEnabled(false);
							timeoutLabel.setEnabled(false);
							secLabel.setEnabled(false);
						}
						break;
					}
				}
				
			}else {
				// Unicast uses none of the multicast settings, so they are blanked. This also
				// makes checkAttribute skip the timeout.
				mulIPText.setText("");
				mulIP2Text.setText("");
				mulIP3Text.setText("");
				mulIP4Text.setText("");
				timeoutField.setText("");
				
				mulIPText.setEnabled(false);
				mulIP2Text.setEnabled(false);
				mulIP3Text.setEnabled(false);
				mulIP4Text.setEnabled(false);
				
				localIPComboBox.setEnabled(false);
				localIP2ComboBox.setEnabled(false);
				localIP3ComboBox.setEnabled(false);
				localIP3ComboBox.setEnabled(false);
				localIP4ComboBox.setEnabled(false);
				
				timeoutReconnect.setSelected(false);
				
				timeoutReconnect.setEnabled(false);
				timeoutField.setEnabled(false);
				timeoutLabel.setEnabled(false);
				secLabel.setEnabled(false);
			}
		}
	}
	
	/**
	 * 数据协议Combobox
	 * @param e
	 */
	private void dataTypeComboBoxPerform(java.awt.event.ActionEvent e){
		// Both branches clear and refill the communication combo, which fires its handler, and
		// re-tick the switch, so an earlier unticked state is lost whenever the protocol changes.
		String currData = (String) dataTypeComboBox.getSelectedItem();
		if(DataType.FAST.getText().equals(currData)){
			// FAST offers only MULTICAST, so unicast cannot be chosen under that protocol.
			communicateTypeComboBox.removeAllItems();
			communicateTypeComboBox.addItem(CommunicateType.MULTICAST.getText());
			timeoutReconnect.setSelected(true);
			timeoutReconnect.setEnabled(true);
			timeoutField.setEnabled(true);
			timeoutLabel.setEnabled(true);
			secLabel.setEnabled(true);
			portLabel.setText("环境号：");
			
		}else{
			communicateTypeComboBox.removeAllItems();
			communicateTypeComboBox.addItem(CommunicateType.MULTICAST.getText());
			communicateTypeComboBox.addItem(CommunicateType.UNICAST.getText());
			timeoutReconnect.setSelected(true);
			timeoutReconnect.setEnabled(true);
			timeoutField.setEnabled(true);
			timeoutLabel.setEnabled(true);
			secLabel.setEnabled(true);
			portLabel.setText("端口号：");
		}
	}
	
	/**
	 * 超时未收包链路切换选择框
	 * @param e
	 */
	private void timeoutReconnectPerform(java.awt.event.ActionEvent e) {
		// When ticked, the timeout is reloaded from the first task with the same name, whatever
		// its communication type. With no match the field keeps its current text, which is empty
		// if the switch was unticked before.
		boolean currAction = timeoutReconnect.isSelected();
		if(currAction){
			timeoutField.setEnabled(true);
			
			TaskNode root = TaskManager.getInstance().getTaskRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				TaskNode task = (TaskNode) root.getChildAt(i);
				if (task.getName().equals(nameTextField.getText())) {
					timeoutField.setText(task.getTimeOut());
					break;
				}
			}
			timeoutField.setEnabled(true);
			timeoutLabel.setEnabled(true);
			secLabel.setEnabled(true);	
		}else{
			timeoutField.setEnabled(false);
			timeoutLabel.setEnabled(false);
			secLabel.setEnabled(false);
			// Clearing the value means re-ticking shows the stored timeout, or an empty field,
			// rather than the last value typed.
			timeoutField.setText("");
		}
	}
	
	/**
	 * 将本机IP地址填入下拉框
	 */
	private void assignIPToCombox(JComboBox box){
		// Clearing first keeps repeated calls from adding the same addresses twice.
		box.removeAllItems();
		List<String> ipList = getAllLocalIPs();
		for(int i = 0; i < ipList.size(); i++){
			box.addItem(ipList.get(i));
		}
	}
	
	/**
	 * 获取本机所有的IPv4地址（不含127.0.0.1）
	 */
	private List<String> getAllLocalIPs(){
		List<String> list = new ArrayList<String>();
		try{
			Enumeration<?> netInterfaces = NetworkInterface.getNetworkInterfaces();   
			InetAddress ip = null;   
			while (netInterfaces.hasMoreElements() ) {   
				NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();   
				Enumeration<?> nii = ni.getInetAddresses();   
				while (nii.hasMoreElements() ) {   
					ip = (InetAddress) nii.nextElement();   
					if(ip.getHostAddress().indexOf(":") == -1 && !ip.getHostAddress().equals("127.0.0.1"))
						list.add(ip.getHostAddress());
				}   
			}   
		}catch(SocketException e){
			log.error(e.getMessage(), e);
		}
		return list;
	}
	
    /**
     * The getters return the components themselves, so callers read the current values, and can
     * change them, directly on the form.
     */
    public javax.swing.JComboBox getCommunicateTypeComboBox() {
		return communicateTypeComboBox;
	}

	public javax.swing.JComboBox getLocalIPComboBox() {
		return localIPComboBox;
	}

	public javax.swing.JComboBox getLocalIP2ComboBox() {
		return localIP2ComboBox;
	}

	public javax.swing.JComboBox getLocalIP3ComboBox() {
		return localIP3ComboBox;
	}

	public javax.swing.JComboBox getDataTypeComboBox() {
		return dataTypeComboBox;
	}


	public javax.swing.JTextField getPortText() {
		return portText;
	}


	public javax.swing.JTextField getMulIPText() {
		return mulIPText;
	}


	public javax.swing.JTextField getMulIP2Text() {
		return mulIP2Text;
	}


	public javax.swing.JTextField getMulIP3Text() {
		return mulIP3Text;
	}


	public javax.swing.JTextField getMulIP4Text() {
		return mulIP4Text;
	}


	public javax.swing.JTextField getTimeoutField() {
		return timeoutField;
	}


	public javax.swing.JTextField getNameTextField() {
		return nameTextField;
	}


	public javax.swing.JComboBox getLocalIP4ComboBox() {
		return localIP4ComboBox;
	}
	
	public EzSRCheckBox getTimeoutReconnect() {
		return timeoutReconnect;
	}

}
