/*
 * Constants shared by the file-transfer connection: the default server port, the ETF upload-status
 * business type and its status letters, packet size limits, and the values of a packet's
 * file-length field that mark its place in a transfer. FtConnection.processResponse switches on
 * the MULTI_PACKAGE values. FIRST and MIDDLE only add data, LAST and SINGLE hold the response, and
 * END (0) finishes the transfer.
 */
package sse.ngts.common.plugin.ftconn;

public interface FtConnConstant {
	/** 默认端口号 */
	int DEFAULT_SERVER_PORT = 10016;
	
	/*******************************上证所ETF上传信息*****************************************/
	/*上证所ETF上传信息业务类型*/
	String ACBIZTYPE_INQUIRY_ETF_UPL_STS = "01";
	/*上证所ETF上传信息业务数据枚举*/
	//ACBIZDATA_INQUIRY_ETF_UPL_STS==Y，说明ETF上传完整，相关通道的用户允许交易到账户
	public final static char ACBIZDATA_INQUIRY_ETF_UPL_STS_Y = 'Y';
	//ACBIZDATA_INQUIRY_ETF_UPL_STS==A表示正在上传，相关ETF不能创赎交易
	public final static char ACBIZDATA_INQUIRY_ETF_UPL_STS_A = 'A';
	//ACBIZDATA_INQUIRY_ETF_UPL_STS==N表示上传结束，但是文件不完整，相关ETF不能创赎交易
	public final static char ACBIZDATA_INQUIRY_ETF_UPL_STS_N = 'N';
	/**********************************************************************/
	int KDCB_LEN = 80;
	/** 单包文件传输最大长度 */
	int SIGNLE_PACKAGE_LEN = 4020;

	/** 扩展协议单包文件数据最大长度 */
	int EXPAND_SIGNLE_PACKAGE_LEN = 4014;
	/**多包文件传输时，第一包文件长度，后面几包长度信息都按这个包长，最后一包不一定需要写满*/
	int MULTI_PACKAGE_FIRST = 4096;
	
	/** 多包文件传输时，中间包中文件长度字段填写长度 */
	int MULTI_PACKAGE_MIDDLE = 4097;
	
	/** 多包文件传输时，最后一包中文件长度字段填写长度 */
	int MULTI_PACKAGE_LAST = 4098;
	
	/** 单包文件传输时，文件长度字段填写长度 */
	int MULTI_PACKAGE_SINGLE = 4099;
	
	/**多包文件传输的结束，此包包头文件长度为0*/
	int MULTI_PACKAGE_END = 0;

	int MAX_FILE_DATA_PER_ROUND = 19200;

}
