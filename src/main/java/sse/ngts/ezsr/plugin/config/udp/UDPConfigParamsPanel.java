/*
 * A two-tab Swing editor for one UDP receive task: the first tab holds connection settings and the
 * second holds database and file-saving options. initData requires a TaskNode, keeps it, and
 * pushes it into both tabs. getDataFromUI goes the other way, copying each form value back into a
 * TaskNode along with four multicast/local-IP pairs. handleApply validates both tabs, builds a
 * fresh TaskNode from the form, hands it to TaskManager and only then replaces the kept task, so
 * refresh reloads the last applied state.
 */
package sse.ngts.ezsr.plugin.config.udp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.config.IConfig;
import sse.ngts.common.plugin.view.ui.swing.pane.JEzPanel;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.FileUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.Enum.TimeoutReconnect;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.config.EzSRIConfig;

public class UDPConfigParamsPanel extends JEzPanel implements EzSRIConfig {
	private static final Logger log = Logger
			.getLogger(UDPConfigParamsPanel.class);

	private static final long serialVersionUID = 4364787868426559358L;
	/**
	 * UDP设置和高级参数设置的JTabbedPane 面板
	 */
	private JTabbedPane udpCfgTabbedPane;

	/**
	 * UDP设置参数的面板
	 */
	private UDPSetParamsPanel udpSetParamsPanel;

	/**
	 * UDP高级选项面板
	 */
	private UDPAdvancedOptionPanel udpAdvancedOptionPanel;

	/**
	 * Task last loaded by initData or last saved by handleApply; refresh reloads the form from it
	 * and handleUpdate writes the form into it in place.
	 */
	private TaskNode task;

	private LinkedList<IConfig> children = new LinkedList<IConfig>();

	public UDPConfigParamsPanel() {
		this.setLayout(new BorderLayout()); // 布局
		initComponents();
	}

	/*
	 * 初始化UDP接收配置面板界面组件
	 */
	private void initComponents() {
		udpSetParamsPanel = new UDPSetParamsPanel();
		udpAdvancedOptionPanel = new UDPAdvancedOptionPanel();
		udpCfgTabbedPane = new JTabbedPane(); // 加 JTabbedPane
		udpCfgTabbedPane.add("设置", udpSetParamsPanel);
		udpCfgTabbedPane.add("高级", udpAdvancedOptionPanel);
		udpCfgTabbedPane.setBackground(Color.WHITE);
		add(udpCfgTabbedPane);
	}

	/**
	 * 初始化界面的数据
	 * 
	 * @param task
	 */
	public void initData(TaskNode task) {
		// Rejecting null here also covers refresh, which passes the kept task, so calling refresh
		// before any initData or successful apply ends in this exception.
		if (task == null) {
			throw new IllegalArgumentException("task may be not null");
		}
		this.task = task;
		udpSetParamsPanel.downloadData(task);
		udpAdvancedOptionPanel.downloadData(task);
	}

	/**
	 * 修改配置检查
	 */
	public void checkAttribute() {
		udpSetParamsPanel.checkAttribute();
		udpAdvancedOptionPanel.checkAttribute();
	}

	/**
	 * 编辑模式，初始化编辑配置
	 */
	public void editModel() {
		// Only the settings tab is switched into edit mode here.
		udpSetParamsPanel.editModel();
	}

	/**
	 * Sets the Swing component name to the task name; UDPNetworkConfigPanel reads getName as the
	 * row label, card key, map key and task id, so this must run before the panel is added there.
	 */
	public void initPanelName(TaskNode task) {
		this.setName(task.getName());
	}

	/**
	 * 添加配置
	 */
	public TaskNode createTask() {
		// Builds a brand-new TaskNode from the form, leaving the kept task untouched.
		TaskNode taskNode = new TaskNode();
		return getDataFromUI(taskNode);
	}

	/**
	 * Unlike handleApply, this changes the kept task in place, skips checkAttribute and does not
	 * call TaskManager.
	 */
	public void handleUpdate() throws Exception {
		getDataFromUI(task);
	}

	/**
	 * Copies the form values into the given task and returns that same object. Text values are
	 * trimmed, and the data type and communication type selections are cast to String and trimmed,
	 * so each combo box needs a selected item. Protocol is always set to UDP and status to STOP,
	 * whatever the task held before.
	 */
	private TaskNode getDataFromUI(TaskNode task) {
		String name = udpSetParamsPanel.getNameTextField().getText();
		String dataType = (String) udpSetParamsPanel.getDataTypeComboBox()
				.getSelectedItem();
		String communicateType = (String) udpSetParamsPanel
				.getCommunicateTypeComboBox().getSelectedItem();
		// 加入多组ip及网卡
		String localIp = (String) udpSetParamsPanel.getLocalIPComboBox()
				.getSelectedItem();
		String localIp2 = (String) udpSetParamsPanel.getLocalIP2ComboBox()
				.getSelectedItem();
		String localIp3 = (String) udpSetParamsPanel.getLocalIP3ComboBox()
				.getSelectedItem();
		String localIp4 = (String) udpSetParamsPanel.getLocalIP4ComboBox()
				.getSelectedItem();

		String port = udpSetParamsPanel.getPortText().getText();
		// 加入四组多播组Ip
		String mulIp = udpSetParamsPanel.getMulIPText().getText();
		String mulIp2 = udpSetParamsPanel.getMulIP2Text().getText();
		String mulIp3 = udpSetParamsPanel.getMulIP3Text().getText();
		String mulIp4 = udpSetParamsPanel.getMulIP4Text().getText();

		String timeout = udpSetParamsPanel.getTimeoutField().getText();

		// 高级
		String jdbcDriver = udpAdvancedOptionPanel.getJdbcDriverTextField()
				.getText();
		String jdbcUrl = udpAdvancedOptionPanel.getJdbcUrlTextField().getText();
		String tableName = udpAdvancedOptionPanel.getDataTableTextFiled()
				.getText();
		String dbUser = udpAdvancedOptionPanel.getDataUserTextFiled().getText();
		String dbPwd = udpAdvancedOptionPanel.getDataPwdTextFiled().getText();
		boolean startDbUpdate = udpAdvancedOptionPanel
				.getStartDbUpdateCheckBox().isSelected();

		String dirReceive = udpAdvancedOptionPanel.getDirField().getText(); // 存盘目录

		boolean startFileUpdate = udpAdvancedOptionPanel
				.getStartUpdateFileCheckBox().isSelected();

		boolean timeoutReconnect = udpSetParamsPanel.getTimeoutReconnect()
				.isSelected();

		task.setName(name.trim());
		task.setDataType(dataType.trim());
		task.setCommunicateType(communicateType.trim());
		task.setPort(port.trim());
		task.setTimeOut(timeout.trim());
		task.setJDBCDriver(jdbcDriver.trim());
		task.setJDBCUrl(jdbcUrl.trim());
		task.setDBTable(tableName.trim());
		task.setDBUser(dbUser.trim());
		task.setDBPwd(dbPwd.trim());
		task.setLocation(dirReceive.trim());
		task.setProType(ProtocolType.UDP);
		task.setStatus(Status.STOP);
		if (startDbUpdate) {
			task.setDBUpdateStatus(DBUpdateStatus.ENABLE);
		} else {
			task.setDBUpdateStatus(DBUpdateStatus.DISABLE);
		}
		if (startFileUpdate) {
			task.setFileUpdateStatus(FileUpdateStatus.ENABLE);
		} else {
			task.setFileUpdateStatus(FileUpdateStatus.DISABLE);
		}
		if (timeoutReconnect) {
			task.setTimeoutReconnect(TimeoutReconnect.ENABLE);
		} else {
			task.setTimeoutReconnect(TimeoutReconnect.DISABLE);
		}

		// 加入多组ip和网卡
		List<AddressModel> ipList = new ArrayList<AddressModel>();
		AddressModel udpAddressModel1 = new AddressModel();
		udpAddressModel1.setServerIP(mulIp.trim());
		udpAddressModel1.setLocalIp(localIp);
		ipList.add(udpAddressModel1);

		AddressModel udpAddressModel2 = new AddressModel();
		udpAddressModel2.setServerIP(mulIp2.trim());
		udpAddressModel2.setLocalIp(localIp2);
		ipList.add(udpAddressModel2);

		AddressModel udpAddressModel3 = new AddressModel();
		udpAddressModel3.setServerIP(mulIp3.trim());
		udpAddressModel3.setLocalIp(localIp3);
		ipList.add(udpAddressModel3);

		AddressModel udpAddressModel4 = new AddressModel();
		udpAddressModel4.setServerIP(mulIp4.trim());
		udpAddressModel4.setLocalIp(localIp4);
		ipList.add(udpAddressModel4);

		// The reconnect count comes from the global user config, not the form, and is passed as a
		// String; for example a count of 3 becomes "3".
		task.initIpIterator(new IPIterator(String.valueOf(EzSRUserConfig
				.getInstance().getReconnectTimes()), ipList));
		return task;
	}

	@Override
	public List<IConfig> getChildren() {
		return children;
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public boolean handleApply() {
		// Order matters: validation runs first so a rejected form never reaches TaskManager, and
		// this.task is swapped only after update succeeds.
		try {
			this.checkAttribute();
			TaskNode task = getDataFromUI(new TaskNode());
			TaskManager.getInstance().update(task);
			this.task = task;
			return true;
		} catch (IllegalArgumentException e) {
			log.info("修改UDP配置验证不通过：" + e.getMessage());
			JOptionPane.showMessageDialog(this, e.getMessage());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
		return false;
	}

	@Override
	public void handleCancel() {
	}

	@Override
	public void handleDefault() {
	}

	@Override
	public void refresh() {
		this.initData(task);
	}

	@Override
	public boolean handleOk() {
		return handleApply();
	}

}
