/*
 * Error codes for the file-server connection, each PREFIX plus 0 to 9, which gives 4050 through
 * 4059. In FtConnection, FE_ERROR_CONN_TIMEOUT goes with each failed link attempt and
 * FE_ERROR_CONN with each closed session.
 */
package sse.ngts.common.plugin.ftconn;

import sse.ngts.common.core.FrontEndErrCode;

public interface FtConnErrCode extends FrontEndErrCode {
	static public final int PREFIX = 4050;
	/** 与文件服务器通信出错 */
	public int FE_ERROR_CONN = PREFIX ;

	/** 文件服务器IP地址无效 */
	public int FE_ERROR_CONN_IP = PREFIX + 1;

	/** 连接文件服务器超时 */
	public int FE_ERROR_CONN_TIMEOUT = PREFIX + 2;
	
	/** 通信异常 */
	public int FE_ERROR_CONN_IO = PREFIX + 3;
	
	/** 尚未准备好 */
	public int FE_ERROR_CONN_NOT_READY = PREFIX + 4;

	/** 服务器返回[空]应答 */
	public int FE_ERROR_RESP_NULL = PREFIX + 5;
	
	/** 服务器返回无效应答 */
	public int FE_ERROR_RESP_INVALID = PREFIX + 6;
	
	/** 当前状态错误 */
	public int FE_ERROR_INVALID_PHASE = PREFIX + 7;
	
	/** 无效输入 */
	public int FE_ERROR_INVALID_PAR = PREFIX + 8;
	
	/** 读文件错误 */
	public int FE_ERROR_READ_FIL = PREFIX + 9;
    
}
