/*
 * Keeps a single in-memory tree of market-data receiving tasks and writes changes back to the task
 * configuration. On creation it loads the tasks for the user's configured protocol into a
 * DataManager and loads the subscription request map. add and update first check a task against
 * the stored configuration through conditionMethod. They then change the tree and dump it together
 * with the stored list. start picks a TCP or UDP client by protocol, data type and communicate
 * type, then initialises and runs it; stop closes the client and resets counters. stopTasksByRadio
 * fires stop events for running tasks, and updateRamBySelProtocol swaps the tree's children for
 * the tasks of the newly selected protocol.
 */
package sse.ngts.ezsr.core.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.model.Enum.CommunicateType;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.DataType;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.MarketDataRequest;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.protocol.AbstractClientConnection;
import sse.ngts.ezsr.core.satellite.protocol.FastClientUDPConnection;
import sse.ngts.ezsr.core.satellite.protocol.SatelliteClientUDPMultiCastConnection;
import sse.ngts.ezsr.core.satellite.protocol.SatelliteClientUDPUniCastConnection;
import sse.ngts.ezsr.core.satellite.tcp.FastClientTCPConnection;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;

/**
 * <pre>
 * Title: 快速行情配置信息
 * Desc:  增加、加载指定形式的已配置任务
 * </pre>
 */
public class TaskManager {

    /**
     * Created on the first getInstance call; every later call returns the same object and
     * therefore the same task tree.
     */
    private static TaskManager instance;
    /**
     * Holds the task tree; this class reads and writes its root and update flag directly.
     */
    private DataManager manager = null;
    private static Logger log = Logger.getLogger(TaskManager.class);

    //存放行情订阅请求信息
    private Map<String, MarketDataRequest> mktDataReqMap;

    public static TaskManager getInstance() {
        if (null == instance) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * The DataManager must exist before loadTask2Ram adds nodes to it; the subscription map is
     * loaded afterwards and does not depend on the tree.
     */
    private TaskManager() {
        manager = new DataManager();
        loadTask2Ram();
        mktDataReqMap = TaskConfig.loadMkd();
    }

    /**
     * Loads only the tasks of the protocol type chosen in the user config; any failure is logged
     * and swallowed, so construction still succeeds with a possibly empty tree.
     */
    private void loadTask2Ram() {
        try {
            String proType = EzSRUserConfig.getInstance().getMktProtocolType();
            List<TaskNode> tasks = TaskConfig.load(ProtocolType.getProtocolType(proType));
            if (tasks != null && tasks.size() > 0) {
                for (TaskNode task : tasks) {
                    manager.addTaskNode(task);
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Validation runs first, so a rejected task is neither added to memory nor written out; the
     * list returned by validation is passed to dump alongside the tree.
     */
    public void add(TaskNode task) throws Exception {
        List<TaskNode> configTaskList = conditionMethod(task, "add");

        manager.addTaskNode(task);
        log.info(task.getName() + " => add task and dump tasks to task.xml ");

        TaskConfig.dump(manager.root, configTaskList);
    }

    public void update(TaskNode task) throws Exception {
        // A running task may not be edited; the lookup is by name, so the task's name must already
        // be in the tree.
        if (this.manager.getTaskNode(task.getName()).getStatus().getValue() == Status.START.getValue()) {
            throw new Exception("当前任务正在运行中，请先暂停后再做修改！");
        }

        List<TaskNode> configTaskList = conditionMethod(task, "update");

        manager.updateRamTaskNode(task);
        log.info(task.getName() + " => update task and dump tasks to task.xml");
        TaskConfig.dump(manager.root, configTaskList);
    }

    /**
     * Shared checks for add and update, with type selecting the rules. It returns the list loaded
     * with a null protocol type, or an empty list when that load gives null, so callers can always
     * hand it to dump.
     */
    private List<TaskNode> conditionMethod(TaskNode task, String type) throws Exception {
        // 1. SR不支持写库 2. 同一数据库表只能由一个写库任务使用
        if (task.getDataType().getValue() == DataType.SR.getValue()
                && task.getProType().getValue() == ProtocolType.UDP.getValue()
                && task.getDBUpdateStatus().getValue() == DBUpdateStatus.ENABLE.getValue()) {
            throw new IllegalArgumentException("SR数据协议不支持数据库更新！ ");
        }

        List<TaskNode> configTaskList = TaskConfig.load(null);
        configTaskList = (configTaskList == null) ? new ArrayList<TaskNode>() : configTaskList;

        // The first conflict throws and ends the scan, so the caller sees one message at most.
        for (TaskNode configTask : configTaskList) {
            //添加检验
            if (task.getName().equalsIgnoreCase(configTask.getName()) && type.equals("add")) {
                // The name test for add ignores case: adding "Feed1" while "FEED1" is stored is
                // rejected.
                throw new IllegalArgumentException("任务名称已存在！");
            }

            // 更新时候不和本身比较
            if (task.getName().equals(configTask.getName()) && type.equals("update")) {
                // On update, the stored entry with exactly the same name is skipped; this test is
                // case-sensitive, unlike the add check.
                continue;
            }

            // 如果要写库并且库地址和表名与其他行情任务共有则拒绝
            if (task.getJDBCUrl().equals(configTask.getJDBCUrl())
                    && task.getDBTable().equals(configTask.getDBTable())
                    && DBUpdateStatus.ENABLE.getValue() == task.getDBUpdateStatus().getValue()) {
                // A table clash only counts when the incoming task enables DB writes; two tasks
                // sharing a JDBC URL and table pass if the incoming one has DB update disabled.
                throw new IllegalArgumentException("JDBC URL(" + configTask.getJDBCUrl() + ")下已存在" + task.getDBTable() + "数据库表！");
            }
        }
        return configTaskList;
    }

    public void sync() throws Exception {
        manager.updateTaskNodes();
    }

    /**
     * Unknown ids are ignored silently; after removal the tree is dumped with a list freshly
     * loaded with a null protocol type.
     */
    public void remove(String id) throws Exception {
        TaskNode task = manager.getTaskNode(id);
        if (task == null) {
            return;
        }

        manager.removeTaskNode(id);

        log.info(task.getName() + " => remove task and dump tasks to task.xml");
        TaskConfig.dump(manager.root, TaskConfig.load(null));
    }

    public boolean start(String id) throws Exception {

        TaskNode task = manager.getTaskNode(id);
        if (task == null) {
            throw new IllegalArgumentException("node must be not null");
        }

        if (task.getStatus().getValue() == Status.START.getValue()) {
            throw new Exception("已启动，不允许重复启动");
        }

        // Counters and the outgoing sequence number are reset before the connection opens, so a
        // restarted task counts from zero.
        task.resetStatParams();
        task.resetSendMsgSeqNum();

        // need to update db? yes: create the db update queue
        if (ConfigureParams.getDbUpdateStatus(task.getParams()).getValue() == DBUpdateStatus.ENABLE.getValue()) {
            // A new message queue is placed in the params on every start while DB update is
            // enabled.
            ConfigureParams.setFastDBQueue(task.getParams(), new MessageQueueHandler<>());
        }

        if (task.getProType().getValue() == ProtocolType.TCP.getValue()) {
            return startTcpTask(task);
        }

        if (task.getProType().getValue() == ProtocolType.UDP.getValue()) {
            return startUDPTask(task);
        }

        log.error(id + " => " + "不能识别的协议类型");

        throw new Exception("不能识别的协议类型");
    }

    /**
     * Only FAST data gets a TCP client here; SR data is refused.
     */
    private boolean startTcpTask(TaskNode task) throws Exception {
        log.info(task.getName() + " => " + "开启TCP任务开始 ");
        AbstractClientConnection client = null;
        if (task.getDataType().getValue() == DataType.FAST.getValue()) {
            client = new FastClientTCPConnection();
        } else if (task.getDataType().getValue() == DataType.SR.getValue()) {
            // 卫星只有UDP协议
            throw new Exception("不支持TCP协议SR行情接收");
        }


        // On successful init, the client is run and the task is marked started. The client is then
        // stored on the task, and the last-receive time starts at the moment of starting.
        if (client.init(task.getParams(), task.getStatParams())) {
            client.run();
            task.setStatus(Status.START);
            task.setClient(client);
            task.getCacheZone().setLastRecevieTime(System.currentTimeMillis());
            log.info(task.getName() + " => " + "开启TCP任务完成");
            return true;
        } else {
            log.info(task.getName() + " => " + "开启TCP任务失败(client初始化错误)");
            // 还有可用的服务器地址时发出事件继续尝试
            if (ConfigureParams.ipIterator(task.getParams()).hasNext()) {
                Event event = new SimpleEvent(EzSREID.EID_APP_RECONNECT,
                        task.getParams(), null, null);
                ChainServiceImpl.getInstance().getChain().fireEvent(event);
            }
        }
        return false;
    }

    /**
     * Valid pairings are FAST with multicast, SR with multicast and SR with unicast; any other
     * pairing, such as FAST with unicast, throws. Unlike the TCP path, a failed init here returns
     * false without firing a reconnect event.
     */
    private boolean startUDPTask(TaskNode task) throws Exception {

        AbstractClientConnection client = null;

        // choose the client by data type and communicate type (multicast or unicast)
        if (task.getDataType().getValue() == DataType.FAST.getValue() &&
                task.getCommunicateType().getValue() == CommunicateType.MULTICAST.getValue()) {
            client = new FastClientUDPConnection();
        } else if (task.getDataType().getValue() == DataType.SR.getValue() &&
                task.getCommunicateType().getValue() == CommunicateType.MULTICAST.getValue()) {
            client = new SatelliteClientUDPMultiCastConnection();
        } else if (task.getDataType().getValue() == DataType.SR.getValue() &&
                task.getCommunicateType().getValue() == CommunicateType.UNICAST.getValue()) {
            client = new SatelliteClientUDPUniCastConnection();
        } else {
            log.error(task.getName() + " => " + "不能识别的协议类型");
            throw new Exception("不能识别的协议类型");
        }

        if (client.init(task.getParams(), task.getStatParams())) {
            client.run();
            task.setStatus(Status.START);
            task.setClient(client);
            task.getCacheZone().setLastRecevieTime(System.currentTimeMillis());
            return true;
        }

        return false;
    }

    /**
     * A missing id throws, while an already stopped task returns at once.
     */
    public void stop(String id) throws Exception {
        TaskNode task = manager.getTaskNode(id);
        if (task == null) {
            throw new IllegalArgumentException("node must be not null");
        }
        if (Status.STOP.getValue() == task.getStatus().getValue()) {
            return;
        }

        AbstractClientConnection client = task.getClient();
        if (client != null) {
            try {
                // The status becomes STOP only after stopConn returns. A failure is logged and
                // rethrown with its message alone, leaving the status and counters untouched.
                client.stopConn();
                task.setStatus(Status.STOP);
            } catch (Exception e) {
                log.error(task.getName() + " => " + e.getMessage(), e);
                throw new Exception(e.getMessage());
            }
        }

        task.resetStatParams();
        task.resetSendMsgSeqNum();

        // The toolbar refresh goes on the asynchronous chain, so stop does not wait for it.
        Event event = new SimpleEvent(EzSREID.EID_UI_UPDATE_TOOLBAR, null, null, null);
        ChainServiceImpl.getInstance().getAsyncChain().fireEvent(event);
    }

    /**
     * Walks the root's direct children. For each started task it fires a stop-task event with the
     * task name on the synchronous chain, then resets the address iterator in its params. An
     * exception on one task is logged and the loop moves on to the next.
     */
    public void stopTasksByRadio() {
        TaskNode root = manager.root;
        for (int i = 0; i < root.getChildCount(); i++) {
            TaskNode task = (TaskNode) root.getChildAt(i);
            if (task.getStatus().getValue() == Status.START.getValue()) {
                try {
                    log.info(task.getName() + " => 切换时停止任务 ");
                    Event eve = new SimpleEvent(EzSREID.EID_APP_STOP_TASK, task.getName(), null, null);
                    ChainServiceImpl.getInstance().getChain().fireEvent(eve);
                    ConfigureParams.ipIterator(task.getParams()).reset();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
    }

    public void updateRamBySelProtocol() throws Exception {

        TaskNode root = manager.root;
        // The count is taken before appending, which lets the later backward loop remove exactly
        // the old children. For example, with 3 old nodes and 2 loaded tasks the tree briefly
        // holds 5. Indices 2, 1 and 0 are then removed by name, leaving the 2 new nodes.
        int count = root.getChildCount();
        if (count == 0) {
            // An empty tree raises the update flag before any tasks are loaded.
            manager.update = true;
        }

        String selProtoclType = EzSRUserConfig.getInstance().getMktProtocolType();
        List<TaskNode> tasks = TaskConfig.load(ProtocolType.getProtocolType(selProtoclType));
        if (tasks != null) {
            for (TaskNode taskNode : tasks) {
                root.add(taskNode);
            }
        }

        // 删除原有的任务节点
        for (int i = count - 1; i >= 0; i--) {
            manager.removeTaskNode(((TaskNode) manager.root.getChildAt(i)).getName());
        }
    }

    public TaskNode getTaskRoot() {
        return manager.root;
    }

    /**
     * Reads the flag that updateRamBySelProtocol raises when the tree starts empty.
     */
    public boolean isUpdated() {
        return manager.update;
    }

    public void setUpdate(boolean update) {
        manager.update = update;
    }

    /**
     * The map is loaded once in the constructor and returned as held, without reloading.
     */
    public Map<String, MarketDataRequest> getMktDataReqMap() {
        return mktDataReqMap;
    }
}
