/*
 * Routes UI events arriving through the chain to the main Swing window. Each event id goes to a
 * private handler that does one of the following: toggles toolbar or menu items, repaints the job
 * table, plays or stops the alarm sound, shows a corner notice box, or re-fires a chain event to
 * open the config or backup dialog. Manual start and stop read the selected row of the job tree
 * table and take its first column as the task id. They then fire the application-level start or
 * stop event from inside a WaitDialogProgress worker, so the caller stays blocked behind the modal
 * dialog until that chain call returns.
 */
package sse.ngts.ezsr.plugin.view;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.common.plugin.view.ui.UIUtils;
import sse.ngts.common.plugin.view.ui.swing.SwingCommon;
import sse.ngts.common.plugin.view.ui.swing.thread.TimeConsumeJob;
import sse.ngts.common.plugin.view.ui.swing.thread.WaitDialogProgress;
import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.view.ui.AlarmBarPanel;
import sse.ngts.ezsr.plugin.view.ui.MainPanel;
import sse.ngts.ezsr.plugin.view.ui.ShowRightDownBox;
import sse.ngts.ezsr.plugin.view.ui.treetable.JTreeTable;

/**
 * 界面事件处理器，响应开始，停止等一些事件，根据不同的事件执行相关方法
 */
public class UIHandlerImpl extends SimpleHandler {

    private static Logger log = Logger.getLogger(UIHandlerImpl.class);

    @Override
    public boolean processEvent(final Event event) throws Exception {
        // Ids without a case fall to default and are ignored; the method still reports them as
        // processed.
        switch (event.getId()) {

            case 101000005:
                handleShowEvt(event); //显示事件到事件表格
                break;

            case EzSREID.EID_ENABLE_TOOLBAR:
                handleEnableToolBar(event); //使能或不使能工具栏
                break;

            case EzSREID.EID_ENABLE_MENU:
                handleEnableMenu(event); //使能或不使能菜单栏
                break;

            case EzSREID.EID_UI_CONFIG:
                handleShowConfig(event); //显示配置页面
                break;

            case EzSREID.EID_UI_BACKUP:
                handleShowBackup(event);
                break;

            case EzSREID.EID_UI_UPDATE_TOOLBAR:
                handleUpdateToolBar(event);
                break;

            case EzSREID.EID_UI_BATCH_START_TASK:
                handleStartTask(event);
                break;

            case EzSREID.EID_UI_BATCH_STOP_TASK:
                handleStopTask(event);
                break;

            case EzSREID.EID_UI_UPDATE_JOBTABLE:
                handleUpdateJobTable(event);
                break;

            case EzSREID.EID_UI_UPDATE_START_BTN:
                handleUpdateStartBtn(event);
                break;

            case EzSREID.EID_UI_UPDATE_STOP_BTN:
                handleUpdateStopBtn(event);
                break;

            case EzSREID.EID_UI_BEEP: //事件栏的错误行
            case EzSREID.EID_UI_ALARM:
                handleBeep(event);
                break;

            case EzSREID.EID_UI_STOP_ALARM:
                handleStopBeep(event);
                break;

            case EzSREID.EID_UI_RIGHT_DOWN_BOX:
                showRightDownBox(event);
                break;

            default:
                break;

        }
        // true is returned for every event, whether or not a handler matched it.
        return true;
    }

    /**
     * 提示音
     */
    private void handleBeep(Event event) {
        UIUtils.beep();
        // Besides the sound, this starts the alarm on the shared alarm bar panel.
        AlarmBarPanel.getInstance().startAlarm();
    }

    /**
     * 停止提示音
     */
    private void handleStopBeep(Event event) {
        UIUtils.stopBeep();
    }

    /**
     * 右下角事件提示框
     */
    private void showRightDownBox(Event event) {
        // Event data must be a String path; any other type fails the cast.
        String path = (String) event.getData();
        new ShowRightDownBox(path).run();
    }

    /**
     * 更新停止按钮
     */
    private void handleUpdateStopBtn(Event event) {
        // Event data is expected to be a Boolean; the same holds for the start button and menu
        // handlers.
        Boolean isEnabled = (Boolean) event.getData();
        MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
        panel.getToolBarPanel().setStopBtnEnable(isEnabled);
    }

    /**
     * 更新开始按钮
     */
    private void handleUpdateStartBtn(Event event) {
        Boolean isEnabled = (Boolean) event.getData();
        MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
        panel.getToolBarPanel().setStartBtnEnable(isEnabled);
    }

    /**
     * 手动启动选中的任务
     */
    private void handleStartTask(Event event) {
        MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
        JTreeTable treeTable = panel.getJobTablePanel().getTreeTable();
        // -1 means nothing is selected; the user is prompted and no task is started.
        int row = treeTable.getSelectedRow();
        if (row == -1) {
            JOptionPane.showMessageDialog(SwingCommon.getParentWindow(panel), "请选择需要启动项！", "提示", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The view row is converted to a model index so that sorting or filtering in the tree
        // table does not pick the wrong task. Column 0 holds the name compared against the
        // configured task names below.
        String taskid = treeTable.getModel().getValueAt(treeTable.convertRowIndexToModel(row), 0).toString();

        TaskNode root = TaskManager.getInstance().getTaskRoot();
        int count = root.getChildCount();
        MessageParams params = null;
        // Linear search over the root's direct children by configured name; the first match wins.
        // If nothing matches, params stays null.
        for (int i = 0; i < count; i++) {
            TaskNode task = (TaskNode) root.getChildAt(i);
            if (taskid.equals(ConfigureParams.getName(task.getParams()))) {
                params = task.getParams();
                break;
            }
        }
        log.debug("手动启动任务-" + ConfigureParams.getName(params));
        // Before the start event fires, the task's address iterator is reset and it gets a new
        // empty CacheZone, so the run begins from the start of the iterator with no cached data.
        ConfigureParams.ipIterator(params)
                .reset();
        ConfigureParams.setCacheZone(params, new CacheZone());

        // The no-argument constructor makes the dialog's owner the main frame held by UIManager.
        final WaitDialogProgress progress = new WaitDialogProgress();
        progress.startJob(new TimeConsumeJob() {
            @Override
            public Object doInBackground() {
                MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
                JTreeTable treeTable = panel.getJobTablePanel().getTreeTable();
                int row = treeTable.getSelectedRow();
                // The task id is read again from the current table selection here, on the worker
                // thread, rather than reused from above.
                String taskid = treeTable.getModel().getValueAt(treeTable.convertRowIndexToModel(row), 0).toString();

                Event event = new SimpleEvent(EzSREID.EID_APP_START_TASK, taskid, null, null);
                ChainServiceImpl.getInstance()
                        .getChain()
                        .fireEvent(event);
                // The chain handler's return data is cast to Boolean and becomes the worker result
                // that done() reads through progress.get().
                boolean result = (Boolean) event.getReturnData();
                return result;
            }

            @Override
            public void done() {
                // progress.get() does not wait here, because done() runs after the background call
                // has finished.
                if (progress.get() != null && (Boolean) progress.get()) {
                    boolean result = progress.get() == null ? false : (Boolean) progress.get();
                    if (!result) {
                        return;
                    }
                    return;
                }
            }

        }, "正在启动任务，请稍候...");
    }

    /**
     * 手动停止选中的任务
     */
    private void handleStopTask(Event event) {
        MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
        JTreeTable treeTable = panel.getJobTablePanel().getTreeTable();
        int row = treeTable.getSelectedRow();
        // As with start, an empty selection only shows a prompt.
        if (row == -1) {
            JOptionPane.showMessageDialog(SwingCommon.getParentWindow(panel), "请选择需要停止项！", "提示", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String taskid = treeTable.getModel().getValueAt(treeTable.convertRowIndexToModel(row), 0).toString();

        TaskNode root = TaskManager.getInstance().getTaskRoot();
        int count = root.getChildCount();
        MessageParams params = null;
        for (int i = 0; i < count; i++) {
            TaskNode task = (TaskNode) root.getChildAt(i);
            if (taskid.equals(ConfigureParams.getName(task.getParams()))) {
                params = task.getParams();
                break;
            }
        }
        // Unlike start, stopping does not reset the address iterator or the cache zone of the
        // task.
        log.debug("手动暂停任务-" + ConfigureParams.getName(params));

        final WaitDialogProgress progress = new WaitDialogProgress();
        progress.startJob(new TimeConsumeJob() {
            @Override
            public Object doInBackground() {
                MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
                JTreeTable treeTable = panel.getJobTablePanel().getTreeTable();
                int row = treeTable.getSelectedRow();
                String taskid = treeTable.getModel().getValueAt(treeTable.convertRowIndexToModel(row), 0).toString();
                Event event = new SimpleEvent(EzSREID.EID_APP_STOP_TASK, taskid, null, null);
                ChainServiceImpl.getInstance()
                        .getChain()
                        .fireEvent(event);
                // Stop is judged successful by whether any return data was set, not by its value.
                if (event.getReturnData() == null) {
                    return false;
                }
                return true;
            }

            @Override
            public void done() {
                if (progress.get() != null && (Boolean) progress.get()) {
                    boolean result = progress.get() == null ? false : (Boolean) progress.get();
                    if (!result) {
                        return;
                    }
                    return;
                }
            }

        }, "正在暂停任务，请稍候...");
    }

    /**
     * 使能或不使能菜单栏
     */
    private void handleEnableMenu(Event event) {
        Boolean isEnabled = (Boolean) event.getData();
        UIManager.getInstance()
                .getFrame()
                .getMenubar()
                .setMenuEnable(isEnabled);
    }

    /**
     * 显示配置界面
     */
    private void handleShowConfig(Event event) {
        // The dialog is opened by whichever chain handler reacts to EID_SHOW_CONFIGDIALOG; this
        // handler only forwards the request with no data.
        Event ev = new SimpleEvent(EzSREID.EID_SHOW_CONFIGDIALOG, null, null, null);
        ChainServiceImpl.getInstance()
                .getChain()
                .fireEvent(ev);
    }

    /**
     * 显示备份界面
     */
    private void handleShowBackup(Event event) {
        // Forwarded the same way as the config request, using the backup dialog event id.
        Event ev = new SimpleEvent(EzSREID.EID_SHOW_BACKUPDIALOG, null, null, null);
        ChainServiceImpl.getInstance()
                .getChain()
                .fireEvent(ev);
    }

    /**
     * 使能或不使能工具栏（按钮）
     */
    private void handleEnableToolBar(Event event) {
        MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
        // The single Boolean in the event is applied to both the start and the stop buttons.
        panel.getToolBarPanel()
                .setStartBtnEnable((Boolean) event.getData());
        panel.getToolBarPanel()
                .setStopBtnEnable((Boolean) event.getData());
    }

    /**
     * 在表格中显示事件
     */
    private void handleShowEvt(Event event) {
        MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
        panel.printEvent(event);
    }

    /**
     * 更新界面工具栏（按钮）
     */
    private void handleUpdateToolBar(Event event) {
        MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
        try {
            // Pauses 50 ms before reading the table state; an interrupt is logged and the update
            // still proceeds.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
        }
        // The button states come from the job table's own start and stop validity checks, not from
        // the event data.
        panel.getToolBarPanel()
                .setStartBtnEnable(panel.getJobTablePanel()
                        .isStartValid());
        panel.getToolBarPanel()
                .setStopBtnEnable(panel.getJobTablePanel()
                        .isStopValid());
    }

    /**
     * 刷新任务界面
     */
    private void handleUpdateJobTable(Event event) {
        MainPanel panel = (MainPanel) UIManager.getInstance().getMainPanel();
        // Only triggers a repaint of the job table panel; nothing in the table is changed here.
        panel.getJobTablePanel()
                .repaint();
    }

}
