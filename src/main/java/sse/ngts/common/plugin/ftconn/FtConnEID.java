/*
 * Event IDs that FtConnection fires on the chain service, each PREX plus an offset, which gives
 * 102000001 through 102000006.
 */
package sse.ngts.common.plugin.ftconn;

import sse.ngts.common.core.framework.chain.EID;

public interface FtConnEID extends EID {
	static public final int PREX = 102000000;
	/** 错误 */
	static public final int EID_EXCEPTION_CAUGHT = PREX + 1;	
	/** 通道已建立 */
	static public final int EID_CONN_CREATED = PREX + 2;
	/** 通道已断开 */
	static public final int EID_CONN_LOST = PREX + 3;	
	/** 报盘事件 */
	static public final int EID_DISP_HOST_EVENT = PREX + 4;
	/** 接收到文件传输数据 */
	static public final int EID_FILDATA_RCV = PREX + 5;
	/** 接收到管理消息（重置等） */
	static public final int EID_MGT_MSG_RCV = PREX + 6;
}
