/*
 * Edits one TCP receiving task through two tabs, a settings panel and an advanced panel, and
 * copies their values into a TaskNode. initData must run first: it keeps the task and loads it
 * into both tabs, and refresh later reloads from that kept task. getDataFromUI is the one path
 * from the form to the model. createTask fills a new node, handleUpdate rewrites the kept node in
 * place, and handleApply validates, fills a new node, passes it to TaskManager.update and then
 * keeps it. handleOk does exactly what handleApply does.
 */
package sse.ngts.ezsr.plugin.config.tcp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.config.IConfig;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.Enum;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.model.MarketDataRequest;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.config.EzSRIConfig;

public class TCPConfigParamsPanel extends JPanel implements EzSRIConfig {
    private static final Logger log = Logger.getLogger(TCPConfigParamsPanel.class);
    private static final long serialVersionUID = 7112721357773546752L;
    private TaskNode task;
    private LinkedList<IConfig> children = new LinkedList<IConfig>();
    private TCPSetParamsPanel tcpSetParamsPanel;
    private TCPAdvancedOptionPanel tcpAdvancedOptionPanel;
    private JTabbedPane tcpCfgTabbedPane;
    public TCPConfigParamsPanel() {
        this.setLayout(new BorderLayout());
        initComponets();
    }
    
    private void initComponets() {
        tcpSetParamsPanel = new TCPSetParamsPanel();
        tcpAdvancedOptionPanel = new TCPAdvancedOptionPanel();
        tcpCfgTabbedPane = new JTabbedPane();
        
        tcpCfgTabbedPane.add("设置", tcpSetParamsPanel);
        tcpCfgTabbedPane.add("高级", tcpAdvancedOptionPanel);
        tcpCfgTabbedPane.setBackground(Color.WHITE);
        this.add(tcpCfgTabbedPane);
    }
    
    /**
     * Runs the settings tab's checks and then the advanced tab's; handleApply calls this before
     * any field is copied into a task.
     */
    public void checkAttribute() {
        tcpSetParamsPanel.checkAttribute();
        tcpAdvancedOptionPanel.checkAttribute();
    }
    
    /**
     * Only the settings tab receives editModel; the advanced tab is not touched here.
     */
    public void editModel() {
        tcpSetParamsPanel.editModel();
    }
    
    /**
     * The panel name becomes the task name. TCPNetworkConfigPanel reads getName as the row text,
     * card key, map key and task id for deletion, so this must run before the panel is added
     * there.
     */
    public void initPanelName(TaskNode task){
        this.setName(task.getName());
    }
    
    /**
     * Rejects null with IllegalArgumentException before any assignment, so the kept task and both
     * tabs stay unchanged on bad input.
     */
    public void initData(TaskNode task) {
        if(task == null) {
            throw new IllegalArgumentException("task may be not null");
        }
        this.task = task;
        
        tcpSetParamsPanel.downloadData(task);
        tcpAdvancedOptionPanel.downloadData(task);
    }
    
    public TaskNode createTask() {
        TaskNode taskNode = new TaskNode();
        return getDataFromUI(taskNode);
    }
    
    /**
     * Writes the form straight into the task kept by initData, so the same node object changes;
     * initData must have run first.
     */
    public void handleUpdate() throws Exception {
        getDataFromUI(task);
    }
    
    /**
     * Reads every field from both tabs, trims the text values and writes them into the given node,
     * which it also returns. Protocol is always forced to TCP and status to STOP, whatever the
     * node held before.
     */
    private TaskNode getDataFromUI(TaskNode task) {
        String name = tcpSetParamsPanel.getNameTextField().getText();
        String dataType =(String) tcpSetParamsPanel.getDataTypeComboBox().getSelectedItem();
        String tcpIp = tcpSetParamsPanel.getIpTextField().getText();
        String tcpIp2 = tcpSetParamsPanel.getIp2TextField().getText();
        String tcpIp3 = tcpSetParamsPanel.getIp3TextField().getText();
        String tcpIp4 = tcpSetParamsPanel.getIp4TextField().getText();
        String localIp = (String) tcpSetParamsPanel.getLocalIPComboBox().getSelectedItem();
        String localIp2 = (String) tcpSetParamsPanel.getLocalIP2ComboBox().getSelectedItem();
        String localIp3 = (String) tcpSetParamsPanel.getLocalIP3ComboBox().getSelectedItem();
        String localIp4 = (String) tcpSetParamsPanel.getLocalIP4ComboBox().getSelectedItem();
        String tcpPort = tcpSetParamsPanel.getPortText().getText();
        String tcpUserName = tcpSetParamsPanel.getTcpUserNameField().getText();
        String tcpPwd = tcpSetParamsPanel.getTcpPwdField().getText();
        String mkdRequest = tcpSetParamsPanel.getMkdRequestComboBox().getSelectedItem().toString();
        String timeout = tcpSetParamsPanel.getTimeoutField().getText();
        String jdbcDriver = tcpAdvancedOptionPanel.getJdbcDriverTextField().getText();
        String jdbcUrl = tcpAdvancedOptionPanel.getJdbcUrlTextField().getText();
        String tableName = tcpAdvancedOptionPanel.getDataTableTextFiled().getText();
        String dbUser = tcpAdvancedOptionPanel.getDataUserTextFiled().getText();
        String dbPwd = tcpAdvancedOptionPanel.getDataPwdTextFiled().getText();
        boolean startDbUpdate = tcpAdvancedOptionPanel.getStartDbUpdateCheckBox().isSelected();
        String dirReceive = tcpAdvancedOptionPanel.getDirField().getText();
        boolean startFileUpdate = tcpAdvancedOptionPanel.getStartUpdateFileCheckBox().isSelected();
        
        // 将选中的行情请求名称转换成id
        Map<String, MarketDataRequest> requestMap = TaskManager.getInstance()
                .getMktDataReqMap();
        // Every request whose display name equals the selected item writes its id, so with
        // duplicate names the one met last in map iteration wins. If none matches, the node keeps
        // whatever request id it already had.
        if (null != requestMap && !"".equals(requestMap)) {
            Iterator<String> it = requestMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                MarketDataRequest request = requestMap.get(key);
                if (mkdRequest.equals(request.getName())) {
                    task.setTcpMkdRequest(request.getId());
                }
            }
        }

        task.setName(name.trim());
        task.setDataType(dataType.trim());
        task.setPort(tcpPort.trim());
        task.setTcpUserName(tcpUserName.trim());
        task.setTcpPwd(tcpPwd.trim());
        task.setTimeOut(timeout.trim());
        task.setJDBCDriver(jdbcDriver.trim());
        task.setJDBCUrl(jdbcUrl.trim());
        task.setDBTable(tableName.trim());
        task.setDBUser(dbUser.trim());
        task.setDBPwd(dbPwd.trim());
        task.setLocation(dirReceive.trim());
        task.setProType(Enum.ProtocolType.TCP);
        task.setStatus(Enum.Status.STOP);
        
        // Each checkbox maps to ENABLE or DISABLE, so both update statuses are always written.
        if(startDbUpdate) {
            task.setDBUpdateStatus(Enum.DBUpdateStatus.ENABLE);
        }else {
            task.setDBUpdateStatus(Enum.DBUpdateStatus.DISABLE);
        }
        
        if(startFileUpdate) {
            task.setFileUpdateStatus(Enum.FileUpdateStatus.ENABLE);
        }else {
            task.setFileUpdateStatus(Enum.FileUpdateStatus.DISABLE);
        }
        
        // Always exactly four (local, remote) address pairs in UI order, blanks included. For
        // example, with only the first row filled there are still four entries, and the last three
        // hold trimmed blank text.
        List<AddressModel> tcpIpList = new ArrayList<AddressModel>();
        tcpIpList.add(new AddressModel(localIp.trim(), tcpIp.trim()));
        tcpIpList.add(new AddressModel(localIp2.trim(), tcpIp2.trim()));
        tcpIpList.add(new AddressModel(localIp3.trim(), tcpIp3.trim()));
        tcpIpList.add(new AddressModel(localIp4.trim(), tcpIp4.trim()));
        // The reconnect count from the user configuration is handed to the iterator as a string,
        // together with the four pairs.
        task.initIpIterator(new IPIterator(String.valueOf( EzSRUserConfig.getInstance()
                .getReconnectTimes()), tcpIpList));
        return task;
    }
    
    @Override
    public List<IConfig> getChildren() {
        return this.children;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    /**
     * Validates, then builds a brand-new node rather than editing the kept one and passes it to
     * TaskManager.update. Only on success does it replace the kept task, so after a failed apply,
     * refresh still reloads the old values.
     */
    @Override
    public boolean handleApply() {
        try {
            checkAttribute();
            TaskNode task = getDataFromUI(new TaskNode());
            TaskManager.getInstance().update(task);

            this.task = task;
            return true;
        } catch (IllegalArgumentException e) {
            log.info("修改TCP配置验证不通过："+e.getMessage());
            JOptionPane.showMessageDialog(this,
                    e.getMessage());
            return false;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            JOptionPane.showMessageDialog(this,
                    e.getMessage());
            return false;
        }
    }

    @Override
    public void handleCancel() {        
    }

    @Override
    public void handleDefault() {
        
    }

    @Override
    public boolean handleOk() {
        return handleApply();
    }

    /**
     * Reloads the kept task into both tabs and discards unsaved edits; before any initData the
     * task is null and initData throws IllegalArgumentException.
     */
    @Override
    public void refresh() {
        initData(task);
    }
}
