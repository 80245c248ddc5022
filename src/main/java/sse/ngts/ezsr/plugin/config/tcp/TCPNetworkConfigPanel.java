/*
 * Lists TCP tasks in a one-column table on the left and shows the matching config panel on the
 * right through a CardLayout, with every part placed by absolute bounds. At construction it builds
 * one TCPConfigParamsPanel per TCP task under TaskManager's root. Each panel is registered under
 * its name in three places: a table row, a card, and the map obtained from ConfigPanelManager.
 * Selecting a row, by click or in code, shows its card and makes its panel the
 * ConfigPanelManager's current config. Deleting removes the task from TaskManager, fires a chain
 * event and then drops the row, card and map entry.
 */
package sse.ngts.ezsr.plugin.config.tcp;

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

public class TCPNetworkConfigPanel extends JPanel {
    private static final Logger log = Logger.getLogger(TCPNetworkConfigPanel.class);
    
    private static final long serialVersionUID = 4769024651472257495L;
    
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static TCPNetworkConfigPanel instance;
    
    private MatteBorder borderMatte;
    //面板
    private JPanel jPanel3Cards;  //卡片布局  
    //表格
    private JTable table;
    private ConfigTableModel tableModel;
    //TCP配置集合
    private Map<String, EzSRIConfig> mapTcpIConfigPanel;
    
    private JButton addConfigBtn;
    private JButton delConfigBtn;
    //布局管理器
    private CardLayout cardLayout;
    //选中行默认为0行
    private int selectedRowNum;
    //选中行名称
    private String selectRowName;
    
    public static TCPNetworkConfigPanel getInstance() {
        
        if(null == instance) {
            instance = new TCPNetworkConfigPanel();
        }
        return instance;
    }
    
    public TCPNetworkConfigPanel() {
        // Null layout, so every child must be placed with setBounds in initComponents.
        this.setLayout(null);
        this.setName("TCP");
        this.setBackground(Color.WHITE);
        
        borderMatte = new MatteBorder(new Insets(1, 1, 1, 1),Color.GRAY);
        this.setBorder(borderMatte);
        
        // Must be assigned before initTcpConfigTasks, which registers panels into this map.
        mapTcpIConfigPanel = ConfigPanelManager.getInstance().getMapTcpIConfigPanel();
        
        initComponents();
        initTcpConfigTasks();
    }


    private void initComponents() {
        JPanel tablePanel = initTablePanel();
        tablePanel.setOpaque(false);
        // The table spans x 20 to 198 and y 20 to 480, the buttons sit just below at y 485, and
        // the cards start to the right at x 215.
        tablePanel.setBounds(20, 20, 178, 460);
        this.add(tablePanel);
        
        JPanel buttonPanel = initButtonPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setBounds(20, 485, 180, 30);
        this.add(buttonPanel);
        
        jPanel3Cards = new JPanel(new CardLayout()); 
        jPanel3Cards.setOpaque(false);
        jPanel3Cards.setBounds(215, 20, 480, 460);
        
        cardLayout = (CardLayout)jPanel3Cards.getLayout();
        this.add(jPanel3Cards);
    }
    
    /**
     * 表格
     * @return
     */
    private JPanel initTablePanel() {    
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        
        // A single header-less column that starts with no rows; rows are appended only by
        // addConfigToTable.
        String[] columnNames = { "" };
        String[][] tableValues = new String[0][0]; 
        tableModel =  new ConfigTableModel();
        tableModel.setDataVector(tableValues, columnNames);
        
        table = new JTable(tableModel);
        table.setOpaque(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setRowHeight(25);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Hiding the header and giving its renderer a zero size leaves only the rows visible.
        table.getTableHeader().setVisible(false);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setPreferredSize(new Dimension(0, 0));
        table.getTableHeader().setDefaultRenderer(renderer);

        //添加滚动条
        JScrollPane scrollPanel = new JScrollPane(table);
        scrollPanel.setBorder(this.borderMatte);
        
        scrollPanel.getViewport().setBackground(Color.WHITE);
        tablePanel.add(scrollPanel);

        // An exception from the click handler is caught here and only its message is logged.
        table.addMouseListener(new MouseAdapter() {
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
     * 左下角按钮
     * @return
     */
    private JPanel initButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(null);
        
        //添加任务按钮
        addConfigBtn = new EzSRButton(EzSRUIConstant.ICON_ADD_FILE);
        addConfigBtn.setBounds(0, 0, 30, 25);
        buttonPanel.add(addConfigBtn);
        
        //删除任务按钮
        delConfigBtn = new EzSRButton(EzSRUIConstant.ICON_DELETE_FILE);
        delConfigBtn.setBounds(35, 0, 30, 25);
        buttonPanel.add(delConfigBtn);

        addConfigBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                addConfigBtnPerForm();
            }

        });
        
        delConfigBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                delConfigBtnPerform(e);
            }
        });
        return buttonPanel;
    }
    
    /**
     * 添加已经配置的TCP任务
     */
    private void initTcpConfigTasks() {
        // Only direct children of the task root are scanned, and the protocol is compared by its
        // numeric value.
        TaskNode root = TaskManager.getInstance().getTaskRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            TaskNode task = (TaskNode) root.getChildAt(i);
            //只展示TCP任务
           if(ProtocolType.TCP.getValue() == task.getProType().getValue()) {
                // The order matters: initData stores and loads the task, and initPanelName sets
                // the name that addConfigToTable reads as row text and keys.
                TCPConfigParamsPanel taskCfgPanel = new TCPConfigParamsPanel();
                taskCfgPanel.initData(task);
                taskCfgPanel.setOpaque(false);
                taskCfgPanel.editModel();
                taskCfgPanel.initPanelName(task);
                // Each add selects the new row, so after startup the last TCP task found is the
                // one selected and shown.
                this.addConfigToTable(taskCfgPanel);
            } 
        }
    }

    /**
     * The row shows the name after three spaces, while the card and the map use the bare name;
     * selection code trims the row text to get the key back, so row "   tcp1" maps to key "tcp1".
     * The new row index is the row count minus one, so 3 rows gives index 2, and that row is
     * selected at once. The method returns true in every case.
     */
    public boolean addConfigToTable(EzSRIConfig config) {
        String configName = config.getName();
        String rowValues[] = {"   " + configName };
        
        tableModel.addRows(rowValues);
        jPanel3Cards.add(configName, config.getComponent());
        mapTcpIConfigPanel.put(configName, config);
        selectedRowNum = table.getRowCount() - 1;
        tableModel.isCellEditable(selectedRowNum, 0);
        tableDefaultSelect(selectedRowNum, 0);
        updateUI();
        return true;
    }
    
    /**
     * Removes the row and map entry of the remembered selection rather than looking up child, so
     * the caller must pass the panel of the selected row.
     */
    public boolean removeConfig(EzSRIConfig child) {
        tableModel.removeRows(selectedRowNum);
        mapTcpIConfigPanel.remove(selectRowName.trim());
        try {
            // Reselects row 0. When the table is now empty this throws, and the handler removes
            // the card, clears the card border and unsets the current config.
            tableDefaultSelect(0, 0);
        }catch(Exception e) {
            jPanel3Cards.remove(child.getComponent());
            jPanel3Cards.setBorder(BorderFactory.createEmptyBorder());
            ConfigPanelManager.getInstance().setIConfig(null);
        }

        jPanel3Cards.remove(child.getComponent());
        updateUI();
        return true;
    }
    
    //选中指定行
    public void tableDefaultSelect(int rowNum,int columNum) {
        // In the table's single-selection mode the selection model keeps only the second index,
        // and that index must be a valid row or the call throws. So row rowNum ends up selected.
        table.setRowSelectionInterval(columNum, rowNum);       
        selectedRowNum = table.getSelectedRow(); //当前选中的行号
        selectRowName = (String)table.getValueAt(rowNum, columNum);//返回选中的行对应列号的值
        cardLayout.show(jPanel3Cards, selectRowName.trim());//显示与参数 name 关联的组件。
        ConfigPanelManager.getInstance().setIConfig(mapTcpIConfigPanel.get(selectRowName.trim()));
    }
    
    //切换面板
    private void mouseClickedPerfom() {
        // Reads the clicked selection; a null cell value returns without changing the card or the
        // current config.
        selectedRowNum = table.getSelectedRow(); //当前选中的行号
        selectRowName = (String)table.getValueAt(selectedRowNum,0);//返回选中的行对应列号的值
        
        if(selectRowName == null) {
            return;
        }
        cardLayout.show(jPanel3Cards, selectRowName.trim());//显示与参数 name 关联的组件。
        ConfigPanelManager.getInstance().setIConfig(mapTcpIConfigPanel.get(selectRowName.trim()));
    }

    //打开添加任务对话框
    private void addConfigBtnPerForm() {
        AddTCPTaskDialog tcpTaskDialog = new AddTCPTaskDialog();
        tcpTaskDialog.showDialog();
    }
    
    //删除选中任务
    private void delConfigBtnPerform(ActionEvent event) {
        // Nothing happens unless a row name is selected and a panel is registered under it.
        if (selectRowName == null || "".equals(selectRowName.trim())) {
            return;
        }
        EzSRIConfig pane = mapTcpIConfigPanel.get(selectRowName
                .trim());
        if (null == pane) {
            return;
        }
        // The panel name is the task name, and it serves as the id for TaskManager and for the
        // event.
        String taskId = pane.getName();
        int count = TaskManager.getInstance().getTaskRoot().getChildCount();
        // If any task under the root matches the name, ignoring case, and has status START,
        // deletion is refused with a message.
        for (int i = 0; i < count; i++) {
            TaskNode node = (TaskNode) TaskManager.getInstance().getTaskRoot()
                    .getChildAt(i);
            if (node.getName().equalsIgnoreCase(taskId)) {
                if (node.getStatus().getValue() == Status.START.getValue()) {
                    JOptionPane.showMessageDialog(this, "当前任务正在运行中，请先暂停后再做删除！");
                    return;
                }
            }
        }
        int result = JOptionPane.showConfirmDialog(this, "确认删除", "提示",
                JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
            // TaskManager removal comes first. If it throws, the error is logged, a failure dialog
            // is shown, and the table, cards and map stay as they were.
            try {
                TaskManager.getInstance().remove(taskId);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                JOptionPane.showMessageDialog(this, "删除失败");
                return;
            }
            // Only after a successful removal is a chain event carrying the task id fired, and
            // then the panel is taken out of the view.
            Event ev = new SimpleEvent(
                    101000005, null, taskId,
                    "删除业务");
            ChainServiceImpl.getInstance().getChain().fireEvent(ev);
            removeConfig(pane);
        }
    }
}
