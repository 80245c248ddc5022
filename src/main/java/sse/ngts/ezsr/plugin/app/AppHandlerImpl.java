/*
 * Handles application-level events from the chain: processEvent switches on the event id and hands
 * each known id to one private method. That method either does the work itself (file lock,
 * directory check, file delete, dialogs) or drives TaskManager and fires follow-up events back on
 * the chain. Callers get results in two ways: handleCheckSingle and handleCheckDir write a
 * "result" entry into the Map passed as event data, while handleStartTask sets the event's return
 * data. The data map field is shared by the error events of start and stop. The lock field keeps
 * the single-instance file lock referenced after handleCheckSingle returns.
 */
package sse.ngts.ezsr.plugin.app;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.common.core.util.FileUtil;
import sse.ngts.common.plugin.ftconn.FtConnEID;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.protocol.AbstractClientConnection;
import sse.ngts.ezsr.plugin.app.timer.HQCheckDaemon;
import sse.ngts.ezsr.plugin.backup.BackupPanelManager;
import sse.ngts.ezsr.plugin.config.ConfigPanelManager;

/**
 * App事件的处理实现
 */
public class AppHandlerImpl extends SimpleHandler {
	private final static Logger log = Logger.getLogger(AppHandlerImpl.class);
	private FileLock lock = null;
	private Map<String, Object> data = new HashMap<String, Object>();

	/**
	 * Ids with no case pass through untouched, and the method returns true whether or not the id
	 * was recognised.
	 */
	public boolean processEvent(Event event) throws Exception {
		switch (event.getId()) {
		case EzSREID.EID_APP_START_TASK:
			handleStartTask(event);
			break;
		case EzSREID.EID_APP_STOP_TASK:
			handleStopTask(event);
			break;
		case EzSREID.EID_APP_HANDLE_EXIT:
			handleAppExitHandler(event);
			break;
		case EzSREID.EID_APP_CHK_EXE_SINGLE:
			handleCheckSingle(event);
			break;
		case FtConnEID.EID_CONN_CREATED:
			handleConnCreated(event);
			break;
		case FtConnEID.EID_DISP_HOST_EVENT:
			handleDispEvent(event);
			break;
		case EzSREID.EID_APP_RECONNECT:
			handleReConnect(event);
			break;
		case EzSREID.EID_APP_DELETE_FILE:
			handleDeleteFile(event);
			break;
		case EzSREID.EID_SHOW_CONFIGDIALOG:
			handleShowConfigDialog(event);
			break;
		case EzSREID.EID_APP_CHECK_DIR:
			handleCheckDir(event);
			break;
		case EzSREID.EID_APP_HQ_CHECK_TIMEOUT:
			handleHqCheckTimeout(event);
			break;
		case EzSREID.EID_APP_HQ_CHECK_STOP:
			handleHqCheckStop(event);
			break;
		case EzSREID.EID_SHOW_BACKUPDIALOG:
			handleShowBackupDialog(event);
			break;
		}
		return true;
	}

	private void handleReConnect(Event event) {
		MessageParams params = (MessageParams) event.getData();
		// A task already in START status is stopped, and a log-type event is fired before it is
		// restarted; a task in any other status is just started. Either way the call ends in one
		// EID_APP_START_TASK for the name in params.
		if (ConfigureParams.getStatus(params).getValue() == sse.ngts.ezsr.core.model.Enum.Status.START
				.getValue()) {
			event = new SimpleEvent(EzSREID.EID_APP_STOP_TASK, ConfigureParams
					.getName(params), null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			event = new SimpleEvent(101000005, null, ConfigureParams
					.getName(params), "自动切换至下一条链路");

			ChainServiceImpl.getInstance().getChain().fireEvent(event);
		}
		event = new SimpleEvent(EzSREID.EID_APP_START_TASK, ConfigureParams.getName(params), null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
	}

	private void handleAppExitHandler(Event event) {
		try {
			TaskNode root = TaskManager.getInstance().getTaskRoot();
			int count = root.getChildCount();
			// Only children whose status equals START have their client exited. The try wraps the
			// whole loop, so an exception from one client is logged and the remaining tasks are
			// skipped.
			for (int i = 0; i < count; i++) {
				TaskNode task = (TaskNode) root.getChildAt(i);
				if (task.getStatus().getValue() == sse.ngts.ezsr.core.model.Enum.Status.START.getValue()) {
					AbstractClientConnection client = task
							.getClient();
					client.exit();

				}
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	private void handleCheckSingle(Event event) {
		Map map = (Map) event.getData();
		boolean result = true;
		FileOutputStream fo = null;
		File file = new File("cfg/.lock");
		try {
			 // Opening the stream creates cfg/.lock if it is missing. tryLock returns null when
			 // another process already holds the lock, which is how a second running instance is
			 // detected.
			 fo = new FileOutputStream(file);
			 lock = fo.getChannel().tryLock();
			if (lock == null) {
				log.warn("<warm><could not start epayment this application is still alive . >");
				result = false;
			} 
		} catch (FileNotFoundException e) {
			log.error("lock file can't be created error");
			result = false;
		} catch (IOException e) {
			log.error("lcok file can't created error");
			result = false;
		}

		// The caller owns the map and reads this Boolean; EzSRApp.handleSMode aborts start-up when
		// it is false.
		map.put("result", result);

	}

	private void handleConnCreated(Event event) {
		Event e = new SimpleEvent(101000005, null, null,
				event.getTxt());
		ChainServiceImpl.getInstance().getChain().fireEvent(e);
	}

	private void handleDispEvent(Event event) {
		String errMsg = event.getTxt();
		SimpleEvent eMsg = new SimpleEvent(101000005,null,null,errMsg);
		ChainServiceImpl.getInstance().getChain().fireEvent(eMsg);
	}

	private void handleCheckDir(Event event) {
		Map map = (Map) event.getData();
		String dir = (String) map.get("dir");
		boolean result = false;
		File defaultDir = new File(dir);
		if (dir.length() == 0) {
			result = false;
		}
		// Only an existing directory yields true. An empty dir string names no existing file, so
		// it ends false here as well. dir must not be null, or new File throws before this point.
		if (defaultDir.exists() && defaultDir.isDirectory()) {
			result = true;
		} else {
			result = false;
		}
		map.put("result", result);
	}

	private void handleStartTask(Event event) {
		try {
			// The task name arrives as the event's String data. A thrown exception turns into a
			// HOST_ERROR log event naming the task and a false return value, so the caller sees
			// false rather than the exception.
			boolean startResult = TaskManager.getInstance().start(
					(String) event.getData());
			// 使用Event的ReturnData返回执行结果
			event.setReturnData(startResult);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			
			data.put("type", LogObject.Type.HOST_ERROR);
			Event eve = new SimpleEvent(101000005, data, (String) event
					.getData(), e.getMessage());

			ChainServiceImpl.getInstance().getChain().fireEvent(eve);

			event.setReturnData(false);
		}
	}

	private void handleStopTask(Event event) {
		try {
			// Unlike start, stop sets no return data; a failure only produces a LOCAL_ERROR log
			// event. That event reuses the same data map, so it replaces the type put there by any
			// earlier start failure.
			TaskManager.getInstance().stop((String) event.getData());	
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			
			data.put("type", LogObject.Type.LOCAL_ERROR);
			Event eve = new SimpleEvent(101000005, data, (String) event.getData(), e.getMessage());
			ChainServiceImpl.getInstance().getChain().fireEvent(eve);
		}
	}

	private void handleDeleteFile(Event event){
		String fileName = event.getTxt();
		try {
			// The path comes from the event text, not its data; a failed delete is logged and not
			// reported back to the sender.
			FileUtil.delete(fileName);
		} catch (IOException e) {
			log.error("FileUtil.delete error:" + fileName, e);
		}
	}
	
	private void handleShowConfigDialog(Event event){
		ConfigPanelManager.getInstance().showConfigDialog();
	}
	
	private void handleShowBackupDialog(Event event){
		BackupPanelManager.getInstance().showBackupDialog();
	}
	
	private void handleHqCheckTimeout(Event event){
		HQCheckDaemon.getInstance();
	}
	
	private void handleHqCheckStop(Event event){
		HQCheckDaemon.getInstance().stop();
	}
}
