/*
 * Swing screen listing the UDP receive tasks: a one-column table on the left, add and delete
 * buttons below it, and a CardLayout area on the right showing the selected task's config panel.
 * Each task is tied together by its name, which keys the card and the map taken from
 * ConfigPanelManager, and with three leading spaces forms the row text; lookups trim that text to
 * get the key back. Selecting a row shows its card and tells ConfigPanelManager which config is
 * current. Deleting refuses a running task, asks for confirmation, removes the task through
 * TaskManager, fires an event and then removes the row, map entry and card.
 */
package sse.ngts.ezsr.plugin.config.udp;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.config.ConfigPanelManager;
import sse.ngts.ezsr.plugin.config.ConfigTableModel;
import sse.ngts.ezsr.plugin.config.EzSRIConfig;
import sse.ngts.ezsr.plugin.view.ui.button.EzSRButton;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;

/**
 * UDP协议接收参数配置面板
 * 
 */
public class UDPNetworkConfigPanel extends JPanel {
	private static final Logger log = Logger
			.getLogger(UDPNetworkConfigPanel.class);
	private static final long serialVersionUID = -1826678652139652533L;
	/**
	 * Lazily created by getInstance; the constructor is also public, so other instances can exist
	 * alongside this one.
	 */
	private static UDPNetworkConfigPanel instance;

	private MatteBorder borderMatte;

	/**
	 * Obtained from ConfigPanelManager once at construction; keyed by trimmed task name and read
	 * to find the config for a selected row.
	 */
	private Map<String, EzSRIConfig> mapUdpIConfigPanel;
	/** 存放界面，用于 JCardLayout 进行跳转 */
	private JPanel jPanel3Cards;

	/**
	 * Text and index of the selected row; removeConfig relies on both still pointing at the row
	 * being deleted.
	 */
	private String selectRowName;
	private int selectedRowNum; // 当前选中行

	private JButton addConfigBtn; // 配置添加按钮
	private JButton delConfigBtn;// 配置删除按钮

	private ConfigTableModel tableModel;
	private JTable table;
	private CardLayout cardLayout;

	/** 获取面板实例 */
	public static UDPNetworkConfigPanel getInstance() {
		if (instance == null) {
			instance = new UDPNetworkConfigPanel();
		}
		return instance;
	}

	public UDPNetworkConfigPanel() {
		// Null layout: children are placed at absolute setBounds coordinates in initComponents.
		this.setLayout(null);
		this.setName("UDP"); // 设置面板名字
		this.setBackground(Color.WHITE);
		borderMatte = new MatteBorder(new Insets(1, 1, 1, 1), Color.GRAY);
		this.setBorder(borderMatte);

		mapUdpIConfigPanel = ConfigPanelManager.getInstance()
				.getMapUdpIConfigPanel();

		// Components must exist before tasks load, since addConfigToTable uses the table model,
		// card panel and card layout.
		initComponents();
		// 加载配置表中已有配置
		initUdpConfigTasks();
	}

	/**
	 * 初始化界面组件
	 */
	private void initComponents() {
		JPanel tablePanel = this.initTablePanel(); // 面板名称JPanel
		tablePanel.setOpaque(false);
		tablePanel.setBounds(20, 20, 178, 450);
		this.add(tablePanel); // 添加到主配置面板

		JPanel buttonPanel = this.initButtonPanel(); // 添加按钮面板
		buttonPanel.setOpaque(false);
		buttonPanel.setBounds(20, 485, 180, 30);
		this.add(buttonPanel);

		jPanel3Cards = new JPanel(new CardLayout());
		jPanel3Cards.setOpaque(false);
		jPanel3Cards.setBounds(215, 20, 480, 450);
		cardLayout = (CardLayout) jPanel3Cards.getLayout();
		this.add(jPanel3Cards);
	}

	/**
	 * 初始化 配置表格面板
	 * 
	 * @return 配置表格面板
	 */
	private JPanel initTablePanel() {
		JPanel tablePanel = new JPanel(); // 面板名称JPanel实例
		tablePanel.setLayout(new BorderLayout()); // 面板名称JPanel布局

		// One untitled column and no rows; the header is hidden and given a zero-size renderer so
		// only task names show.
		String[] columnNames = { "" }; // 后面追加后就形成了配置组列表
		String[][] tableValues = new String[0][0];

		tableModel = new ConfigTableModel();
		tableModel.setDataVector(tableValues, columnNames);
		table = new JTable(tableModel);
		table.setOpaque(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setRowHeight(25);
		table.setIntercellSpacing(new Dimension(0, 0));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.getTableHeader().setVisible(false);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setPreferredSize(new Dimension(0, 0));
		table.getTableHeader().setDefaultRenderer(renderer);

		JScrollPane scrollPanel = new JScrollPane(table);
		scrollPanel.getViewport().setBackground(Color.WHITE);
		scrollPanel.setBorder(borderMatte);
		tablePanel.add(scrollPanel); // 面板名称JPanel添加表格

		// Any exception from handling a click is logged by message only and not shown to the user.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					mouseClickedPerfom();
				} catch (Exception ex) {
					log.error(ex.getMessage());
				}
			}
		});
		return tablePanel;
	}

	/**
	 * 初始化 按钮面板
	 * 
	 * @return 按钮面板
	 */
	private JPanel initButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);

		addConfigBtn = new EzSRButton(EzSRUIConstant.ICON_ADD_FILE);
		addConfigBtn.setBounds(0, 0, 30, 25);
		buttonPanel.add(addConfigBtn);

		delConfigBtn = new EzSRButton(EzSRUIConstant.ICON_DELETE_FILE);
		delConfigBtn.setBounds(35, 0, 30, 25);
		buttonPanel.add(delConfigBtn);

		addConfigBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent paramActionEvent) {
				addConfigBtnPerForm();
			}
		});

		delConfigBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				delConfigBtnPerform(e);

			}
		});
		return buttonPanel;
	}

	/**
	 * 加载UDP接收配置表中已有配置
	 */
	private void initUdpConfigTasks() {
		TaskNode root = TaskManager.getInstance().getTaskRoot();
		// Only root children whose protocol value equals UDP get a panel; each is loaded, put in
		// edit mode and named before being added, since addConfigToTable keys everything by
		// getName.
		for (int i = 0; i < root.getChildCount(); i++) {
			TaskNode task = (TaskNode) root.getChildAt(i);
			if (ProtocolType.UDP.getValue() == task.getProType().getValue()) {
				UDPConfigParamsPanel taskCfgPanel = new UDPConfigParamsPanel();
				taskCfgPanel.initData(task);
				taskCfgPanel.setOpaque(false);
				taskCfgPanel.editModel();
				taskCfgPanel.initPanelName(task);
				this.addConfigToTable(taskCfgPanel);
			}
		}
	}

	/**
	 * 添加配置
	 * 
	 * @param config
	 * @return 总是返回 true
	 */
	public boolean addConfigToTable(EzSRIConfig config) {
		String configName = config.getName();
		// Row text gets three leading spaces for display and every lookup trims them away; for
		// example name "udp1" shows as "   udp1" and trims back to the card and map key "udp1".
		String[] rowValues = { "   " + configName };
		tableModel.addRows(rowValues); // 表格追加一行，和配置
		jPanel3Cards.add(configName, config.getComponent()); // 展示面板中增加一个面板
		mapUdpIConfigPanel.put(configName, config);

		// The new row, always the last, becomes the selection and its card is shown.
		selectedRowNum = table.getRowCount() - 1;
		tableModel.isCellEditable(selectedRowNum, 0);
		tableDefaultSelect(selectedRowNum, 0);

		this.updateUI();
		return true;
	}

	/**
	 * 删除配置
	 * 
	 * @param child
	 * @return 总是返回 true
	 */
	public boolean removeConfig(EzSRIConfig child) {
		// The row and map key come from the selection fields, not from the argument.
		tableModel.removeRows(selectedRowNum);
		mapUdpIConfigPanel.remove(selectRowName.trim());

		// Once the last row is removed the table is empty, so selecting row 0 throws; the catch
		// then drops the card, clears the card area border and sets no current config. Otherwise
		// row 0 becomes selected.
		try {
			tableDefaultSelect(0, 0);
		} catch (Exception e) {
			jPanel3Cards.remove(child.getComponent());
			jPanel3Cards.setBorder(BorderFactory.createEmptyBorder());
			ConfigPanelManager.getInstance().setIConfig(null);
		}
		jPanel3Cards.remove(child.getComponent());
		this.updateUI();
		return true;
	}

	/**
	 * 表格中设置默认选中的行
	 * 
	 * @param rowNum
	 * @param columNum
	 */
	public void tableDefaultSelect(int rowNum, int columNum) {
		// Arguments are passed as (columNum, rowNum); in single-selection mode only the second
		// index is used, so with callers passing column 0 the row rowNum ends up selected.
		table.setRowSelectionInterval(columNum, rowNum);
		selectedRowNum = table.getSelectedRow();
		selectRowName = (String) table.getValueAt(rowNum, columNum);
		cardLayout.show(jPanel3Cards, selectRowName.trim());
		ConfigPanelManager.getInstance().setIConfig(
				mapUdpIConfigPanel.get(selectRowName.trim()));
	}

	/**
	 * 鼠标点击实现
	 * 
	 */
	private void mouseClickedPerfom() {
		// Reads the selection Swing already applied for this click; a null cell value leaves the
		// current card in place.
		selectedRowNum = table.getSelectedRow();
		selectRowName = (String) table.getValueAt(selectedRowNum, 0);
		if (selectRowName == null) {
			return;
		}
		cardLayout.show(jPanel3Cards, selectRowName.trim());
		ConfigPanelManager.getInstance().setIConfig(
				mapUdpIConfigPanel.get(selectRowName.trim()));
	}

	private void addConfigBtnPerForm() {
		// Opens a new dialog on each click; this method adds no row itself.
		AddUDPTaskDialog addTaskDialog = new AddUDPTaskDialog();
		addTaskDialog.showDialog();
	}

	private void delConfigBtnPerform(ActionEvent event) {
		// Nothing is deleted unless a row has been selected and its config is still in the map.
		if (null == selectRowName || "".equals(selectRowName.trim())) {
			return;
		}
		EzSRIConfig pane = mapUdpIConfigPanel.get(selectRowName.trim());
		if (null == pane) {
			return;
		}
		// The panel name is the task name, used to check the running state and as the id for
		// TaskManager and the event.
		String taskId = pane.getName();
		
		int count = TaskManager.getInstance().getTaskRoot().getChildCount();
		// Names are compared ignoring case; any matching task in the START state blocks deletion.
		for(int i=0;i<count;i++){
			TaskNode node = (TaskNode)TaskManager.getInstance().getTaskRoot().getChildAt(i);
			if(node.getName().equalsIgnoreCase(taskId)){
				if(node.getStatus().getValue()==Status.START.getValue()){
					JOptionPane.showMessageDialog(this, "当前任务正在运行中，请先暂停后再做删除！");
					return;
				}
			}
		}

		int result = JOptionPane.showConfirmDialog(this, "确认删除", "提示",
				JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		
		// The task leaves TaskManager first; if that fails, the table, map and card stay as they
		// are.
		try {
			TaskManager.getInstance().remove(taskId);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(this, "删除失败");
			return;
		}
		
		// Listeners on the chain are told which task was deleted before the UI entries are
		// removed.
		Event ev = new SimpleEvent(101000005, null, taskId, "删除业务");
		ChainServiceImpl.getInstance().getChain().fireEvent(ev);

		removeConfig(pane);

	}

}
