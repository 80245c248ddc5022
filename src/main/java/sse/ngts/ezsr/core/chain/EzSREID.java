/*
 * Defines integer event IDs for the event chain. Each is an offset from PREX, so the values fall
 * into bands: application events from PREX+3 to PREX+77, UI events from UI_PREX, message
 * statistics from FAST_prex and TCP session events from TCP_PREX. Offsets within a band are not
 * contiguous, and the order of declaration does not always follow the numbers.
 */
package sse.ngts.ezsr.core.chain;

import sse.ngts.common.core.framework.chain.EID;

public interface EzSREID extends EID {

	/**
	 * Base of every constant below; with 206000000 here, EID_APP_EXIT works out to 206000003 and
	 * EID_APP_HQ_CHECK_STOP to 206000077.
	 */
	public final static int PREX = 206000000;

	public final static int APP_PREX = PREX;
	/**
	 * Application-level IDs; the offsets between +3, +13, +24 and +27 are not assigned in this
	 * interface.
	 */
	public final static int EID_APP_EXIT = APP_PREX + 3;
	public final static int EID_APP_START_TASK = APP_PREX + 13;
	public final static int EID_APP_STOP_TASK = APP_PREX + 24;
	public final static int EID_APP_WRITE_RESULT_FILE = APP_PREX + 27;
	public final static int EID_APP_DELETE_FILE = APP_PREX + 28;
	public final static int EID_APP_CHECK_DIR = APP_PREX + 29;
	
	 
	public final static int EID_APP_CHK_EXE_SINGLE = APP_PREX + 38;

	
	/**
	 * The following IDs run consecutively from +62 to +71, then skip to +73, +74, +76 and +77.
	 */
	public final static int EID_APP_HANDLE_EXIT = APP_PREX + 62;
	public final static int EID_DB_INIT    = APP_PREX + 63;
	public final static int EID_DAEMON_INIT    = APP_PREX + 64;
	public final static int EID_DB_DAEMON_START = APP_PREX + 65;
	public final static int EID_DB_DAEMON_STOP = APP_PREX + 66;
	public final static int EID_DB_DAEMON_EXIT    = APP_PREX + 67;
	public final static int EID_FILE_MKTDT_START = APP_PREX + 68;
	public final static int EID_FILE_MKTDT_STOP = APP_PREX + 69;
	public final static int EID_FILE_MKTDT_EXIT    = APP_PREX + 70;
	public final static int EID_FILE_DAEMON_INIT    = APP_PREX + 71;
	public final static int EID_APP_HQ_CHECK_TIMEOUT = APP_PREX + 73;
	public final static int EID_APP_RECONNECT = APP_PREX + 74;
	public final static int EID_SAVE_DBDATA_2_FILE = APP_PREX + 76;
	public final static int EID_APP_HQ_CHECK_STOP = APP_PREX + 77;
	// ///////////////////////////////////////////////////////////////////
	// ezsr UI Use.范围 0000 0080
	public final static int MENU_PREX = APP_PREX + 64;

	/**
	 * The UI band starts at offset 128, so EID_ENABLE_MENU is 206000129 and the highest UI value
	 * here, EID_UI_STOP_ALARM at +34, is 206000162.
	 */
	public final static int UI_PREX = APP_PREX + 128;
	public final static int EID_ENABLE_MENU = UI_PREX + 1;
	public final static int EID_ENABLE_TOOLBAR = UI_PREX + 2;

	public final static int EID_UI_BEEP = UI_PREX + 3;

	public final static int EID_UI_AUTHORIZE = UI_PREX + 6;
	public final static int EID_UI_NEW_TASK = UI_PREX + 7;
	public final static int EID_UI_CONFIG = UI_PREX + 8;
	public final static int EID_UI_BACKUP = UI_PREX + 9;

	public final static int EID_UI_DISABLE_JOB_TABLE = UI_PREX + 11;
	public final static int EID_ENABLE_JOBPANEL_TOOLBAR = UI_PREX + 13;

	public final static int EID_UI_ENABLE_DELETE_TOOL_BUTTON = UI_PREX + 14;

	public final static int EID_UI_UPDATE_STOP_BTN = UI_PREX + 16;
	public final static int EID_UI_UPDATE_START_BTN = UI_PREX + 17;

	public static final int EID_UI_UPDATE_TOOLBAR = UI_PREX + 18;
	public static final int EID_UI_UPDATE_JOBTABLE = UI_PREX + 19;
	public static final int EID_UI_BATCH_START_TASK = UI_PREX + 20;
	public static final int EID_UI_BATCH_STOP_TASK = UI_PREX + 21;
	public static final int EID_UI_BATCH_DELETE_TASK = UI_PREX + 22;
	public static final int EID_UI_BATCH_RESET_TASK = UI_PREX + 23;
	public final static int EID_UI_UPD_DATE = UI_PREX + 24;
	public final static int EID_UI_UPD_TIME = UI_PREX + 25;
	public final static int EID_UI_UPD_PBU = UI_PREX + 26;
	public final static int EID_UI_UPD_EVNO = UI_PREX + 27;
	public final static int EID_UI_UPD_STATUS = UI_PREX + 28;
	
	public final static int EID_SHOW_CONFIGDIALOG = UI_PREX + 31;
	public final static int EID_SHOW_BACKUPDIALOG = UI_PREX + 32;
	
	public final static int EID_UI_ALARM = UI_PREX + 33;
	public final static int EID_UI_STOP_ALARM = UI_PREX + 34;

	/**
	 * Declared out of numeric order: +12 sits between EID_UI_DISABLE_JOB_TABLE (+11) and
	 * EID_ENABLE_JOBPANEL_TOOLBAR (+13).
	 */
	public final static int EID_UI_RIGHT_DOWN_BOX = UI_PREX + 12;

	// //////////////////////////////////////////////////////////////
	// UI 结束
	// //////////////////////////////////////////////////////////////
	// FEATURES 
	public final static int FAST_prex = APP_PREX + 192;
	/**
	 * FAST_prex is offset 192, giving 206000193 and 206000194 for these two.
	 */
	public final static int EID_FETCH_MSG_STATISTICS = FAST_prex + 1;
	public final static int EID_FAST_PARSED  = FAST_prex + 2;
	
	// //////////////////////////////////////////////////////////////
	// 工作任务各阶段
	// //////////////////////////////////////////////////////////////
	public final static int TCP_PREX = APP_PREX + 256;
	/**
	 * TCP_PREX is offset 256. Connection, socket object, login, close, heartbeat, logout and
	 * subscribe take +1 to +7 in that order, so EID_TCP_SOCKET_CONNECTION is 206000257.
	 */
	public final static int EID_TCP_SOCKET_CONNECTION = TCP_PREX + 1;
	public final static int EID_GET_TCP_SOCKET_OBJECT = TCP_PREX + 2;
	public final static int EID_TCP_SOCKET_LOGIN      = TCP_PREX + 3;
	public final static int EID_TCP_SOCKET_CLOSE      = TCP_PREX + 4;
	public final static int EID_TCP_SOCKET_HEARTBEAT  = TCP_PREX + 5; // 心跳保持
	public final static int EID_TCP_SOCKET_LOGOUT     = TCP_PREX + 6; //登出
	public final static int EID_TCP_SOCKET_SUBSCRIBE  = TCP_PREX + 7; //订阅
	//parse
	public final static int EID_TCP_LOGIN_RESPONSE_MESSAGE     = TCP_PREX + 8;
	public final static int EID_TCP_LOGOUT_RESPONSE_MESSAGE    = TCP_PREX + 9; //登出
	public final static int EID_TCP_MARKET_RESPONSE_MESSAGE  = TCP_PREX + 10; //市场行情
	public final static int EID_TCP_HEARTBEAT_RESPONSE_MESSAGE     = TCP_PREX + 11;
	//respons
	public final static int EID_TCP_LOGIN_RESPONSE_FLAG     = TCP_PREX + 12;
	/**
	 * Response flag IDs use +12, +13, then +15 and +16; +14 is not assigned in this interface.
	 */
	public final static int EID_TCP_LOGOUT_RESPONSE_FLAG    = TCP_PREX + 13; //登出
	public final static int EID_TCP_HEARTBEAT_RESPONSE_FLAG     = TCP_PREX + 15;
	public final static int EID_TCP_HEARTBEAT     = TCP_PREX + 16;
	
	/**
	 * Task and heartbeat stop IDs close the TCP band at +17 and +18, the last being 206000274.
	 */
	public final static int EID_TCP_TASK_STOP     = TCP_PREX + 17;
	public final static int EID_TCP_HEARTBEAT_STOP = TCP_PREX + 18;
}
