/*
 * Builds a Swing form, placed with absolute coordinates, for editing one TCP task: a name, a data
 * protocol, a market data subscription, four pairs of server IP and local IP, a numeric field, a
 * timeout, a user name and a password. The constructor lays out two bordered groups and fills the
 * combo boxes from TaskManager's request map and from this machine's IPv4 addresses. downloadData
 * copies a TaskNode into the fields. checkAttribute validates them and throws
 * IllegalArgumentException carrying the first failed rule's message. The getters hand out the live
 * components so callers can read the values.
 */
package sse.ngts.ezsr.plugin.config.tcp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.view.ui.swing.text.NumberDocument;
import sse.ngts.common.plugin.view.ui.swing.text.SimpleDocument;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.model.MarketDataRequest;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.view.ViewUtil;
import sse.ngts.ezsr.plugin.view.ui.combobox.EzComboBox;

/**
 * Every panel here uses a null layout, so each child needs explicit setBounds values and stays at
 * that position when the window is resized.
 */
public class TCPSetParamsPanel extends JPanel {
	private static final long serialVersionUID = -2523152500206650774L;
	private static final Logger log = Logger.getLogger(TCPSetParamsPanel.class);
	
	/**
	 * Only the FAST data type text is ever added, so downloadData selects by that display text
	 * rather than by the enum value.
	 */
	private JComboBox dataTypeComboBox;
	/**
	 * Holds the display names of market data requests, not their map keys, so downloadData has to
	 * translate the stored key back into a name.
	 */
	private JComboBox mkdRequestComboBox;
	private JLabel localIPLabel;
	private JLabel localIP2Label;
	private JLabel localIP3Label;
	private JLabel localIP4Label;
	/**
	 * Each of the four local address combos gets its own copy of the same address list, and each
	 * selection is validated separately.
	 */
	private JComboBox localIPComboBox;
	private JComboBox localIP2ComboBox;
	private JComboBox localIP3ComboBox;
	private JComboBox localIP4ComboBox;
	private JTextField portText;
	private JTextField nameTextField;
	private JTextField ipTextField;
	private JTextField ip2TextField;
	private JTextField ip3TextField;
	private JTextField ip4TextField;
	private JTextField tcpUserNameField;
	private JPasswordField tcpPwdField;
	private JTextField timeoutField;
	private MatteBorder borderMatte;
	
	public TCPSetParamsPanel() {
		setLayout(null);
		setBackground(Color.WHITE);
		initComponents();
		// The height fits both groups: 10 + 120 + 10 + 210 = 350 of 420; the width fits 10 + 460 =
		// 470 of 480.
		setPreferredSize(new Dimension(480, 420));
	}

	private void initComponents() {
		// A single border instance is shared by both group panels.
		borderMatte = new MatteBorder(new Insets(1, 1, 1, 1), Color.GRAY);
		JPanel group1Panel = initGroup1();
		group1Panel.setLayout(null);
		group1Panel.setBounds( 10, 10, 460, 120);
		group1Panel.setBorder( borderMatte);
		group1Panel.setOpaque(false);
		add( group1Panel );
		
		JPanel group2Panel = initGroup2();
		group2Panel.setLayout(null);
		// y = 10 + 120 + 10 = 140, which puts group 2 ten pixels below group 1, whose bottom edge
		// is at 130.
		group2Panel.setBounds( 10, 10+120+10, 460, 210);
		group2Panel.setBorder( borderMatte);
		group2Panel.setOpaque(false);
		add( group2Panel );
	}

	private JPanel initGroup1() {
		JPanel group1 = new JPanel();

		JLabel nameLabel = new JLabel("名称 ：");
		nameLabel.setBounds( 20, 20, 80, 20);
		nameLabel.setHorizontalAlignment(JLabel.RIGHT);
		group1.add(nameLabel);
		
        nameTextField = new JTextField();
        nameTextField.setBounds( 120, 20, 260, 22);
		group1.add( nameTextField );
		
		JLabel dataTypeLabel = new JLabel("数据协议 ：");
		dataTypeLabel.setBounds( 20, 50, 80, 20);
		dataTypeLabel.setHorizontalAlignment(JLabel.RIGHT);
		group1.add(dataTypeLabel);
		
		dataTypeComboBox = new EzComboBox("custom_combo_hover.png");
        dataTypeComboBox.setBounds(120, 50, 260, 22);
        dataTypeComboBox.addItem(sse.ngts.ezsr.core.model.Enum.DataType.FAST.getText());
        group1.add(dataTypeComboBox);
		
		JLabel mkdRequestLabel = new JLabel("行情订阅 ：");
		mkdRequestLabel.setBounds( 20, 80, 80, 20);
		mkdRequestLabel.setHorizontalAlignment(JLabel.RIGHT);
		group1.add(mkdRequestLabel);
		
		mkdRequestComboBox = new EzComboBox("custom_combo_hover.png");
        mkdRequestComboBox.setBounds( 120, 80, 260, 22);
        group1.add(mkdRequestComboBox);
        
        Map<String, MarketDataRequest> requestMap = TaskManager.getInstance().getMktDataReqMap();
    	// When the map is null the combo stays empty; otherwise it gets one entry per request, in
    	// the map's key iteration order.
    	if( null == requestMap || "".equals(requestMap) ) {
    		// 未配置行情订阅请求
    	} else {
    		String key;
        	Iterator<String> it = requestMap.keySet().iterator();
        	while (it.hasNext()) {
        		key = it.next();
        		// Each entry adds the request's name, so two requests with the same name look
        		// identical in the list.
        		mkdRequestComboBox.addItem( requestMap.get(key).getName());
			}
    	}

		return group1;
	}

	private JPanel initGroup2() {
		JPanel group2 = new JPanel();

		JLabel iPLabel = new JLabel("IP地址1 ：");
		iPLabel.setBounds( 20, 20, 80, 20);
		iPLabel.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(iPLabel);
		
	    ipTextField = new JTextField();
	    ipTextField.setBounds(120, 20, 100, 20);
		group2.add(ipTextField);
		
		localIPLabel = new JLabel("本机地址 1：");
		localIPLabel.setBounds( 220, 20, 80, 20);
		localIPLabel.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(localIPLabel);
		
		localIPComboBox = new EzComboBox("custom_combo_hover2.png");
		localIPComboBox.setBounds( 310, 20, 133, 22);
		// assignIPToCombox enumerates the network interfaces again on every call, so building this
		// group enumerates them four times.
		assignIPToCombox(localIPComboBox);
		group2.add(localIPComboBox);
		
		//ip2
		JLabel iP2Label = new JLabel("IP地址2 ：");
		iP2Label.setBounds( 20, 50, 80, 20);
		iP2Label.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(iP2Label);
		
	    ip2TextField = new JTextField();
	    ip2TextField.setBounds(120, 50, 100, 20);
		group2.add(ip2TextField);
		
		localIP2Label = new JLabel("本机地址 2：");
		localIP2Label.setBounds( 220, 50, 80, 20);
		localIP2Label.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(localIP2Label);
		
		localIP2ComboBox = new EzComboBox("custom_combo_hover2.png");
		localIP2ComboBox.setBounds( 310, 50, 133, 22);
		assignIPToCombox(localIP2ComboBox);
		group2.add(localIP2ComboBox);
		
		//ip3
		JLabel iP3Label = new JLabel("IP地址3 ：");
		iP3Label.setBounds( 20, 80, 80, 20);
		iP3Label.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(iP3Label);
		
	    ip3TextField = new JTextField();
	    ip3TextField.setBounds(120, 80, 100, 20);
		group2.add(ip3TextField);
		
		localIP3Label = new JLabel("本机地址 3：");
		localIP3Label.setBounds( 220, 80, 80, 20);
		localIP3Label.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(localIP3Label);
		
		localIP3ComboBox = new EzComboBox("custom_combo_hover2.png");
		localIP3ComboBox.setBounds( 310, 80, 133, 22);
		assignIPToCombox(localIP3ComboBox);
		group2.add(localIP3ComboBox);
		
		
		//ip4
		JLabel iP4Label = new JLabel("IP地址4 ：");
		iP4Label.setBounds( 20, 110, 80, 20);
		iP4Label.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(iP4Label);
		
	    ip4TextField = new JTextField();
	    ip4TextField.setBounds(120, 110, 100, 20);
		group2.add(ip4TextField);
		
		localIP4Label = new JLabel("本机地址 4：");
		localIP4Label.setBounds( 220, 110, 80, 20);
		localIP4Label.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(localIP4Label);
		
		localIP4ComboBox = new EzComboBox("custom_combo_hover2.png");
		localIP4ComboBox.setBounds( 310, 110, 133, 22);
		assignIPToCombox(localIP4ComboBox);
		group2.add(localIP4ComboBox);
		
        
		JLabel portLabel = new JLabel("环境号 ：");
		portLabel.setBounds( 20, 140, 80, 20);
		portLabel.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(portLabel);
		

        
        // A nine-character cap means a digits-only value is at most 999999999, below
        // Integer.MAX_VALUE of 2147483647.
        NumberDocument doc = new NumberDocument();  
        doc.setMaxLength(9);  
        portText = new JTextField();
        portText.setBounds( 120, 140, 100, 20);
        portText.setDocument(doc);
		group2.add(portText);
		
		JLabel timeoutLabel = new JLabel("超时报警 ：");
		timeoutLabel.setToolTipText("超过此时间未收到包则报警");
		timeoutLabel.setBounds( 220, 140, 80, 20);
		timeoutLabel.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(timeoutLabel);
		
        doc = new NumberDocument();  
        doc.setMaxLength(9);  
        timeoutField = new JTextField();
        timeoutField.setBounds( 310, 140, 110, 20);
        timeoutField.setDocument(doc);
		group2.add(timeoutField);
		
		JLabel secTimeoutLabel = new JLabel("秒");
		secTimeoutLabel.setBounds( 425, 140, 20, 20);
		group2.add(secTimeoutLabel);
		
		JLabel tcpUserNameLabel = new JLabel("用户名 ：");
		tcpUserNameLabel.setBounds( 20, 170, 80, 20);
		tcpUserNameLabel.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(tcpUserNameLabel);
		
		tcpUserNameField = new JTextField();
		
		// The user name and the password fields are both capped at 10 characters, the same limit
		// that checkAttribute's length messages state.
		SimpleDocument docUser = new SimpleDocument();
		docUser.setMaxLength(10);
		tcpUserNameField.setDocument(docUser);
		tcpUserNameField.setBounds( 120, 170, 100, 20);
		group2.add( tcpUserNameField );
		
		JLabel tcpPwdLabel = new JLabel("密码 ：");
		tcpPwdLabel.setBounds( 220, 170, 80, 20);
		tcpPwdLabel.setHorizontalAlignment(JLabel.RIGHT);
		group2.add(tcpPwdLabel);
		
		tcpPwdField = new JPasswordField();
		SimpleDocument docPass = new SimpleDocument();
		docPass.setMaxLength(10);
		tcpPwdField.setDocument( docPass );
		tcpPwdField.setBounds( 310, 170, 133, 20);
		group2.add( tcpPwdField );

		return group2;
	}
	
	/**
	 * Rules run in a fixed order and the first failure throws: name, at least one server IP, IPv4
	 * format of every filled server IP, all four local selections, the numeric field, user name,
	 * password, and finally a timeout of at least 40.
	 */
	public void checkAttribute() {
		// 名称
		if( !ViewUtil.checkEmpy(nameTextField.getText().trim() ) ) {
			throw new IllegalArgumentException("名称不能为空,请填写！");
		}else{
			//ip1-4
			if(!(!ipTextField.getText().trim().isEmpty()||
					!ip2TextField.getText().trim().isEmpty()||
					!ip3TextField.getText().trim().isEmpty()||
					!ip4TextField.getText().trim().isEmpty())){
				throw new IllegalArgumentException("4个IP地址必须填写一个！");
			}
			
			// A blank server IP field skips the IPv4 check, so empty slots are allowed as long as
			// one slot is filled.
			if(!ViewUtil.checkIPV4(ipTextField.getText().trim())&& ipTextField.getText().trim().isEmpty() == false ){
				throw new IllegalArgumentException("IP地址1不正确！");
			}else if(!ViewUtil.checkIPV4(ip2TextField.getText().trim())&& ip2TextField.getText().trim().isEmpty() == false ){
				throw new IllegalArgumentException("IP地址2不正确！");
			}else if(!ViewUtil.checkIPV4(ip3TextField.getText().trim())&& ip3TextField.getText().trim().isEmpty() == false ){
				throw new IllegalArgumentException("IP地址3不正确！");
			}else if(!ViewUtil.checkIPV4(ip4TextField.getText().trim())&& ip4TextField.getText().trim().isEmpty() == false ){
				throw new IllegalArgumentException("IP地址4不正确！");
			}else if(  (null == (localIPComboBox.getSelectedItem())) || !ViewUtil.checkIPV4((String)localIPComboBox.getSelectedItem() ) ) {
				throw new IllegalArgumentException("本机地址1不正确！");
			}else if(  (null == (localIP2ComboBox.getSelectedItem())) ||!ViewUtil.checkIPV4((String)localIP2ComboBox.getSelectedItem() )){
				throw new IllegalArgumentException("本机地址2不正确！");
			}else if(  (null == (localIP3ComboBox.getSelectedItem())) ||!ViewUtil.checkIPV4((String)localIP3ComboBox.getSelectedItem() )){
				throw new IllegalArgumentException("本机地址3不正确！");
			}else if(  (null == (localIP4ComboBox.getSelectedItem())) || !ViewUtil.checkIPV4((String)localIP4ComboBox.getSelectedItem() )) {
				throw new IllegalArgumentException("本机地址4不正确！");
			}else if(  !ViewUtil.checkInteger(portText.getText().trim() ) ) {
				throw new IllegalArgumentException("端口号不正确！");
			}else if( !ViewUtil.checkEmpy( tcpUserNameField.getText().trim() ) ) {
				throw new IllegalArgumentException("用户名不正确！");
			}else if(  !ViewUtil.checkTCPUserNameLeg(tcpUserNameField.getText().trim()) ) {
				throw new IllegalArgumentException("用户名长度不能大于10位！");
			} else if( !ViewUtil.checkPwd( tcpPwdField.getPassword() ) ){
				throw new IllegalArgumentException("密码不正确！");
			} else if( !ViewUtil.checkTCPPwdLeg(tcpPwdField.getPassword())) {
				throw new IllegalArgumentException("密码长度不能大于10位！");
			} else if(  !ViewUtil.checkTime(timeoutField.getText().trim()) ) {
				throw new IllegalArgumentException("网络超时不正确！");
			} else {
				String timeout = timeoutField.getText().trim();
				// The checkTime call above runs before this parse; for example "39" throws here,
				// while "40" passes and validation returns normally.
				if (Integer.parseInt(timeout)<40) {
					throw new IllegalArgumentException("网络超时时间不能小于40秒！");
				}
			}
		}
	}
	
	// 编辑状态下，不能修改名称
	public void editModel() {
		// Only the name field is disabled, so callers that edit an existing task call this after
		// construction and keep the task's name fixed.
		nameTextField.setEnabled( false );
	}
	
	/**
	 * Requires the task's IP list to hold at least four entries, because indexes 0 to 3 are read
	 * unconditionally, and requires its market request key to be present in TaskManager's map.
	 */
	public void downloadData( TaskNode task ) {
		nameTextField.setText(task.getName() );
		dataTypeComboBox.setSelectedItem(task.getDataType().getText());
		IPIterator itor = task.ipIterator();
		
		List<AddressModel> tcpIpList = itor.getIPList();
		ipTextField.setText( tcpIpList.get(0).getServerIP());
		ip2TextField.setText( tcpIpList.get(1).getServerIP());
		ip3TextField.setText( tcpIpList.get(2).getServerIP());
		ip4TextField.setText( tcpIpList.get(3).getServerIP());
		
		// Local IPs are selected by their string value; a stored address that is absent from this
		// machine's list is not among the combo items.
		localIPComboBox.setSelectedItem(tcpIpList.get(0).getLocalIp());
		localIP2ComboBox.setSelectedItem(tcpIpList.get(1).getLocalIp());
		localIP3ComboBox.setSelectedItem(tcpIpList.get(2).getLocalIp());
		localIP4ComboBox.setSelectedItem(tcpIpList.get(3).getLocalIp());
		
		portText.setText( task.getPort() );
		tcpUserNameField.setText( task.getTcpUserName());
		tcpPwdField.setText( task.getTcpPwd());
		timeoutField.setText( task.getTimeOut() );

		String selectItem = task.getTcpMkdRequest();
		// Maps the stored request key to its display name, because the combo holds names; a key
		// missing from the map makes get return null before getName is called.
		mkdRequestComboBox.setSelectedItem( TaskManager.getInstance().getMktDataReqMap().get(selectItem).getName());
	}

	/**
	 * These getters return the components themselves, not copies of their values, so callers read
	 * the current user input through them.
	 */
	public JComboBox getDataTypeComboBox() {
		return dataTypeComboBox;
	}

	public JComboBox getMkdRequestComboBox() {
		return mkdRequestComboBox;
	}


	public JTextField getPortText() {
		return portText;
	}

	public JTextField getTimeoutField() {
		return timeoutField;
	}

	public JTextField getNameTextField() {
		return nameTextField;
	}

	public JTextField getIpTextField() {
		return ipTextField;
	}

	public JTextField getTcpUserNameField() {
		return tcpUserNameField;
	}

	/**
	 * The field is a JPasswordField, but the getter declares it as JTextField, so callers must
	 * cast it to use getPassword.
	 */
	public JTextField getTcpPwdField() {
		return tcpPwdField;
	}

	public JTextField getIp2TextField() {
		return ip2TextField;
	}

	public JTextField getIp3TextField() {
		return ip3TextField;
	}


	public JComboBox getLocalIPComboBox() {
		return localIPComboBox;
	}

	public JComboBox getLocalIP2ComboBox() {
		return localIP2ComboBox;
	}

	public JComboBox getLocalIP3ComboBox() {
		return localIP3ComboBox;
	}

	public JComboBox getLocalIP4ComboBox() {
		return localIP4ComboBox;
	}

	public JTextField getIp4TextField() {
		return ip4TextField;
	}
	
	private void assignIPToCombox(JComboBox box) {
		// Clearing the combo first means a repeated call replaces its entries instead of appending
		// duplicates.
		box.removeAllItems();
		List<String> ipList = getAllLocalIPs();
		for (int i = 0; i < ipList.size(); i++) {
			box.addItem(ipList.get(i));
		}		
	}
	
	/**
	 * Collects every interface address in enumeration order, keeping only textual forms without a
	 * colon and excluding 127.0.0.1. The list can be empty, and a SocketException is logged and
	 * whatever was gathered before it is returned.
	 */
	private List<String> getAllLocalIPs(){
		List<String> list = new ArrayList<String>();
		
		try{
			Enumeration<?> netInterfaces = NetworkInterface.getNetworkInterfaces();
			InetAddress ip = null;
			
			while(netInterfaces.hasMoreElements()){
				NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();
				Enumeration<?> nii = ni.getInetAddresses();
				while(nii.hasMoreElements()){
					ip = (InetAddress) nii.nextElement();
					if(ip.getHostAddress().indexOf(":") == -1){	
						if(! ip.getHostAddress().equals("127.0.0.1")){ //出去环回地址
							list.add(ip.getHostAddress());
						}
					}
				}
			}
		}catch(SocketException e){
			// The exception is not rethrown, so the combos simply end up with fewer entries or
			// none.
			log.error(e.getMessage(), e);
		}
		
		return list;
	}
}
