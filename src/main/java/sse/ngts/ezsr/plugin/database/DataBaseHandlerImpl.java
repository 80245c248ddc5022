/*
 * Routes database-plugin events to per-task setup, daemon lifecycle and backup steps. Per-task
 * state lives in the static maps of InstanceDbMgr, keyed by the name ConfigureParams.getName gives
 * for the event's MessageParams. A task should receive EID_DB_INIT before EID_DAEMON_INIT, because
 * the daemon manager is built around the DAO that the init step stored. Start, stop and exit then
 * act on that manager. Backup requests carry their own connection settings and report success
 * through the event's return data.
 */
package sse.ngts.ezsr.plugin.database;

import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.model.BrokerDbConn;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.database.backup.SaveDBData2File;
import sse.ngts.ezsr.plugin.database.jdbc.dao.impl.PubDataDAOImpl;
import sse.ngts.ezsr.plugin.database.timer.DbDaemonMgr;
import sse.ngts.ezsr.plugin.database.timer.InstanceDbMgr;

public class DataBaseHandlerImpl extends SimpleHandler{
	private static final Logger log = Logger.getLogger(DataBaseHandlerImpl.class);
	
	/**
	 * Event ids with no matching case fall through to default and are ignored, and true is
	 * returned for every id, including those.
	 */
	public boolean processEvent(Event event) throws Exception {
		switch (event.getId()) {
		case EzSREID.EID_DB_INIT:
			handleDbInit(event);
			break;

		case EzSREID.EID_DAEMON_INIT:
			handleDaemonInit(event);
			break;

		case EzSREID.EID_DB_DAEMON_START:
			handleDbDaemonStrat(event);
			break;

		case EzSREID.EID_DB_DAEMON_STOP:
			handleDbDaemonStop(event);
			break;

		case EzSREID.EID_DB_DAEMON_EXIT:
			handleDbDaemonExit(event);
			break;
		case EzSREID.EID_SAVE_DBDATA_2_FILE:
			handleSaveDBData2File(event);
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Expects a Map holding a BrokerDbConn under "brokerconn" and MessageParams under "param". A
	 * repeat for the same task name replaces both stored entries.
	 */
	private void handleDbInit(Event event) {
		Map data = (Map) event.getData();
		BrokerDbConn brokerConn = (BrokerDbConn) data.get("brokerconn");
		MessageParams params = (MessageParams) data.get("param");
		PubDataDAOImpl dao = new PubDataDAOImpl(brokerConn);
		String taskName = ConfigureParams.getName(params);
		InstanceDbMgr.getBrokerDbConnMap().put(taskName, brokerConn);
		InstanceDbMgr.getPubDataMap().put(taskName, dao);
	}

	/**
	 * If no DAO was stored for this task name, the lookup yields null and that null is what
	 * DbDaemonMgr receives.
	 */
	private void handleDaemonInit(Event event) {
		MessageParams params = (MessageParams) event.getData();
		String taskName = ConfigureParams.getName(params);
		PubDataDAOImpl dao = InstanceDbMgr.getPubDataMap().get(taskName);
		DbDaemonMgr dbDaemonMgr = new DbDaemonMgr(params, dao);
		InstanceDbMgr.getDatabaseMgrMap().put(taskName, dbDaemonMgr);
	}

	/**
	 * Acts only on a manager already registered by handleDaemonInit, and a missing one is skipped
	 * without notice; stop and exit below follow the same rule.
	 */
	private void handleDbDaemonStrat(Event event) {
		MessageParams params = (MessageParams) event.getData();
		if (InstanceDbMgr.getDatabaseMgrMap().get(ConfigureParams.getName(params)) != null) {
			InstanceDbMgr.getDatabaseMgrMap().get(ConfigureParams.getName(params)).start();
		}
	}

	private void handleDbDaemonStop(Event event) {
		MessageParams params = (MessageParams) event.getData();
		if (InstanceDbMgr.getDatabaseMgrMap().get(ConfigureParams.getName(params)) != null) {
			InstanceDbMgr.getDatabaseMgrMap().get(ConfigureParams.getName(params)).stop();
		}
	}

	private void handleDbDaemonExit(Event event) {
		MessageParams params = (MessageParams) event.getData();
		if (InstanceDbMgr.getDatabaseMgrMap().get(ConfigureParams.getName(params)) != null) {
			InstanceDbMgr.getDatabaseMgrMap().get(ConfigureParams.getName(params)).exit();
		}
	}
	
	private void handleSaveDBData2File(Event event){
		// Throwable is caught, so a failed backup is logged and reported as false return data
		// instead of leaving processEvent. Keys absent from the map reach saveHistoryData as null.
		Map<String, String> taskMap = (Map<String, String>) event.getData();
		try {
			SaveDBData2File.getInstance().saveHistoryData(
					taskMap.get("taskName"),
					taskMap.get("DBTable"), 
					taskMap.get("backupPath"),
					taskMap.get("JDBCDriver"),
					taskMap.get("JDBCUrl"),
					taskMap.get("DBUser"),
					taskMap.get("DBPwd"));
			log.info(taskMap.get("taskName") + " => 数据库已备份到"+taskMap.get("backupPath"));
			event.setReturnData(true);
		} catch (Throwable e) {
			log.error(taskMap.get("taskName") + " => 备份异常：", e);
			event.setReturnData(false);
		}
	}
}
