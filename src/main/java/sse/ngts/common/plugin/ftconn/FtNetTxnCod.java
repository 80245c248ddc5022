package sse.ngts.common.plugin.ftconn;

/**
 * Each code is six ASCII characters. The first character matches a message type below: '3' for a
 * request, '2' for a response and '9' for system management. FtNetUtils treats 'A' in the third
 * position as the new protocol.
 */
public interface FtNetTxnCod {
	//请求交易码
	String REQ_LOGIN = "3A0001";			// 请求登录
	String REQ_PUT_FIL = "3A0002";			// 请求放文件
	String REQ_LOGOUT = "3A0003";			// 请求注销		
	String REQ_PING	= "3A0004";				// 请求链路侦听
	/**
	 * Codes with 'A' third are built as FtExpandUploadReqRspData before any per-code check in
	 * FtNetUtils.
	 */
	String REQ_QUERY_PERMIT = "3A0006";		// 请求申报业务权限

	String REQ_REFDATA = "3E0011";			// 请求获取参考数据
	String REQ_ERRDATA = "3E0012";			// 请求获取错误表

//响应交易码
	String RESP_LOGIN = "2A0001";			// 登录响应
	String RESP_PUT_FIL = "2A0002";			// 放文件响应
	String RESP_LOGOUT = "2A0003";			// 注销响应
	String RESP_PING = "2A0004";			// 链路侦听响应
	String RESP_QUERY_PERMIT = "2A0006";		// 申报业务权限响应

	String RESP_REFDATA = "2E0011";			// 获取参考数据响应
	String RESP_ERRDATA = "2E0012";			// 错误表响应
	String RESP_FILEDATE = "2E0013";		// 文件日期查询响应


	/** 请求查询文件日期 */
	String REQ_FILEDATE = "3E0013";
	/** 请求获取文件列表 */
	String REQ_LIST_FIL = "3E0001";
	/** 请求获取文件 */
	String REQ_GET_FILE = "3E0002";
	/** 请求获取当前用户权限信息 */
	String REQ_LIST_AUT = "3E0003";
	/** 请求添加权限 */
	String REQ_ADD_AUT = "3E0004";
	/** 请求删除权限 */
	String REQ_DEL_AUT = "3E0005";
	/** 请求重传文件 */
	String REQ_ZRT_FILE = "3E0006";
	/** 请求获取重传文件列表 */
	String REQ_LIST_ZRT_FIL = "3E0009";
	/** 请求获取重传文件 */
	String REQ_GET_ZRT_FILE = "3E0010";

	/** 获取文件列表响应 */
	String RESP_LIST_FIL = "2E0001";
	/** 获取文件响应 */
	String RESP_GET_FILE = "2E0002";
	/** 获取当前用户权限响应 */
	String RESP_LIST_AUT = "2E0003";
	/** 添加权限响应 */
	String RESP_ADD_AUT = "2E0004";
	/** 删除权限响应 */
	String RESP_DEL_AUT = "2E0005";
	/** 重传文件响应 */
	String RESP_ZRT_FIL = "2E0006";
	/** 获取重传文件列表响应 */
	String RESP_LIST_ZRT_FIL = "2E0009";
	/** 获取重传文件响应 */
	String RESP_GET_ZRT_FILE = "2E0010";

	/** 传输文件通知 */
	String RESP_TRAN_FILE = "9E0002";
	/** 传输重传文件通知 */
	String RESP_TRAN_ZRT_FILE = "9E0010";
//-----------------------------------------------------------
// 应用层消息类型
//-----------------------------------------------------------
    
	// 同步请求，对方同步回答
	public final static char NMSG_TYPE_SYNC_REQ		= '3';

	// 同步回答
	public final static char NMSG_TYPE_SYNC_RSPN	= '2';

	// 系统管理
	public final static char NMSG_TYPE_SYSTEM_MGMT	= '9';

	//应用错误
	public final static char NMSG_TYPE_APPL_ERROR  	= 'E';

	//错误
	public final static char NMSG_TYPE_ERROR       	= '0';

	// 标准接入连接消息
	public final static char NMSG_TYPE_ACP_CONN    	= 'P';
}
