/*
 * Connects to an FT file-transfer server over one shared IFtConnection and wraps each operation in
 * a request–response exchange: logon/logout, ping, authorization, file listing and download,
 * reference and error data, and file upload. Every operation builds a FtNetMsgReqRsp whose header
 * carries the unit and trader stored by the last successful login, sends it through conn, and maps
 * a timeout, a null reply or a failed completion code to a return value. The public operations are
 * synchronized on the instance, so their exchanges over the one connection do not interleave.
 * Paged queries resend a key data control block (kdcb) until the server answers with one made only
 * of spaces. Uploads pick between an older single/multi-package protocol and a newer one split
 * into a synchronous first package and asynchronous batches. getRefData also rebuilds the static
 * txnCodes map shared by all instances.
 */
package sse.ngts.common.plugin.ftconn;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.dispose.Disposable;
import sse.ngts.common.core.exception.TimeOutException;
import sse.ngts.common.core.internalmonitor.DumpPiece;
import sse.ngts.common.core.internalmonitor.InternalMonitorListener;
import sse.ngts.common.core.internalmonitor.InternalMonitorManager;

/**
 * FT文件传输(ngts-ft)的连接类用于建立、管理与ngts-ft间的连接,并执行文件的上传、下载、文件列表等操作
 */
public class FtConnector implements IFtConnector, InternalMonitorListener, Disposable{

	/** log4j */
	private static final Logger log = Logger.getLogger(FtConnector.class);
	
	/** 文件上传标识 */
	private static final String UPLOAD = "1";
	
	/** 文件下载标识 */
	private static final String DOWNLOAD = "2";
	
	/** FT加送报系统交互的连接类 */
	private IFtConnection conn = null;
	
	/** FT加送报系统IP地址 */
	private String[][] links;
	
	/** FT加送报系统端口 */
	private int[] ports;
	
	/** FT加送报系统参数 */
	private int[] timeouts;
	
	/** 签入交易员的交易单元 */
	private String pbu = null;
	
	/** 签入交易员 */
	private String traderId = null;
	
	/** 报文的主用文件传输方式的交易代码映射表 */
	private static Map<String, String> txnCodes = new HashMap<String, String> ();
	
	/** 全部为空格的kdcb,表示续传已经完成 */
	public static ByteBuffer COMPL_KDCB_BUFFER = ByteBuffer.allocate(FtConnConstant.KDCB_LEN);

    static {
        // Fills the shared end-of-paging marker with KDCB_LEN space bytes; list, getRefData and
        // getErrData compare each returned kdcb against it.
        for(int i = 0; i < FtConnConstant.KDCB_LEN ; i ++){
        	COMPL_KDCB_BUFFER.put((byte)32);
        }
        // flip leaves limit at KDCB_LEN and position at 0; ByteBuffer.compareTo only looks at the
        // bytes between position and limit, so nothing may read from this public buffer, or the
        // end-of-paging test would stop matching.
        COMPL_KDCB_BUFFER.flip();   //写状态准备读状态
        COMPL_KDCB_BUFFER.position(0);

    }
    
    /**
	 * 授权或取消授权目标交易单元<br>
	 * 若连接断开,则该接口将返回<code>4054</code>
	 * @param targetPbu 目标交易单元
	 * @param type 0对应3E0004,1对应3E0005
	 * @return 1成功,其它失败
	 */	
	@Override
	public synchronized int authorize(String targetPbu, int type) {
		//结果
		FtNetReqRspPairMsg fnrrm = null;
		
		//检查网络连接
		if (!conn.isConnected()) {
			// Precondition for this and every other operation except login and init: conn is null
			// until the first login, and pbu and traderId stay null until a login succeeds, so
			// calling any of them earlier throws NullPointerException.
			return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
		}
		
		// type 0 sends the add-authorization code and type 1 the delete code.
		String txnCode = "";
		if (type == 0) {
			txnCode = FtNetTxnCod.REQ_ADD_AUT;
		} else if (type == 1) {
			txnCode = FtNetTxnCod.REQ_DEL_AUT;
		}
		
		//准备请求数据
		FtAuthReqRespData data = new FtAuthReqRespData();
		data.setPbuId(targetPbu.getBytes());
		FtNetMsgReqRsp msg = new FtNetMsgReqRsp(txnCode, data);
		// The header carries the identity of the last successful login, not the target unit passed
		// in.
		msg.getReqRspHdr().setPbuId(pbu.getBytes());
		msg.getReqRspHdr().setTraderId(traderId.getBytes());

		//向FT加送报系统发出请求
		try {
			// send blocks until the reply pair arrives or the connection's timeout fires, which
			// surfaces as TimeOutException.
			fnrrm = conn.send(msg);
		} catch (TimeOutException e) {
			log.warn(pbu + " authorize timeout");
			return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
		}

		//判断结果
		if (fnrrm == null) {
			log.warn(pbu + "authorize fail,resp null");
			return FtConnErrCode.FE_ERROR_RESP_NULL;
		}
		// A rejection returns the server's completion code as it is, so callers get 1, a
		// FtConnErrCode value, or a server code through the same int.
		FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
		if (!resp.isSuccessful()) {
			log.warn(pbu + "authorize fail,complCode=" + resp.getComplCod());
			return resp.getComplCod();
		}
		
		//成功
		return 1;
	}

	/**
	 * 下载完成文件，按文件内容的具体大小分块下载<br>
	 * 若连接断开,则该接口将返回<code>4054</code>
	 * @param file FtDownFileData
	 * @return 1下载成功,其它失败
	 */
	@Override
	public synchronized int download(FtDownFileData file, String txnCode) {
		
		// 清空数据缓存池
		conn.clearDataCache();
		
		// 待下载的字节数
		int size = (int) file.getRptSize();
		// 下载的起始尺寸
		int startSize = 0;
		// 下载的终止尺寸
		int endSize = 0;
		
		// 下载文件
		while (size > 0) {
			
			//结果
			FtNetReqRspPairMsg fnrrm = null;
			
			//检查网络连接
			if (!conn.isConnected()) {
				// Checked again on every round, so a connection lost halfway through stops the
				// download with this code.
				return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
			}
			
			//构造下载请求
			FtFilBlockReqRespData data = new FtFilBlockReqRespData();
			// Every block request names the same report; only the start and end points change
			// between rounds.
			data.setFileType(file.getFileType());
			data.setSubType(file.getReptType());
			data.setReptPbuId(file.getReptPbuId());
			data.setReptDate(file.getReptDate());
			// 每次最多请求19200个字节
			startSize = endSize;
			// Splits the report into consecutive ranges of at most MAX_FILE_DATA_PER_ROUND bytes;
			// with a limit of 19200 and a 50000-byte report the rounds ask for 0–19200,
			// 19200–38400 and 38400–50000, and the last round zeroes size to end the loop.
			if (size < FtConnConstant.MAX_FILE_DATA_PER_ROUND) {
				endSize = startSize + size;
				size = 0;
			} else {
				endSize = startSize + FtConnConstant.MAX_FILE_DATA_PER_ROUND;
				size = size - FtConnConstant.MAX_FILE_DATA_PER_ROUND;
			}
			data.setStartPoint(startSize);
			data.setEndPoint(endSize);
			
			// 封装请求报文
			FtNetMsgReqRsp msg = new FtNetMsgReqRsp(txnCode, data);
			msg.getReqRspHdr().setPbuId(pbu.getBytes());
			msg.getReqRspHdr().setTraderId(traderId.getBytes());

			//向FT加送报系统发出请求
			try {
				// Only the success of each reply is checked here; this method keeps nothing from
				// the reply body.
				fnrrm = conn.send(msg);
			} catch (TimeOutException e) {
				log.warn(pbu + " download timeout");
				return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
			}

			//判断结果
			if (fnrrm == null) {
				log.warn(pbu + " download fail,resp null");
				return FtConnErrCode.FE_ERROR_RESP_NULL;
			}
			FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
			if (!resp.isSuccessful()) {
				log.warn(pbu + " download fail,complCode=" + resp.getComplCod());
				return resp.getComplCod();
			}
		}
		
		// A report size of zero or less sends no request at all and still returns 1.
		return 1;
	}

	/**
	 * 查询文件列表<br>
	 * 若连接断开或请求失败,则该接口将返回<code>null</code>
	 *  
	 * @return FtDownFileData列表
	 */
	@Override
	public synchronized List<FtDownFileData> list(String txnCode) {
		//结果
		FtNetReqRspPairMsg fnrrm = null;
		
		//检查网络连接
		if (!conn.isConnected()) {
			// Unlike the int-returning operations, list signals every failure with null rather
			// than an error code.
			return null;
		}
		
		//kdcb处理的未完成标识符
		boolean kdcbCompleted = false;
		List<FtDownFileData> result = new ArrayList<FtDownFileData>();
		byte[] keyDatCtrlBlk = new byte[FtConnConstant.KDCB_LEN];
		// An all-space kdcb asks for the first page of the listing.
		for (int i=0; i< FtConnConstant.KDCB_LEN;i++) {
			keyDatCtrlBlk[i] = 32;
		}
		do {
			//准备请求数据
			FtFileListReqData data = new FtFileListReqData();
			data.setKeyDatCtrlBlk(keyDatCtrlBlk);
			FtNetMsgReqRsp msg = new FtNetMsgReqRsp(txnCode, data);
			msg.getReqRspHdr().setPbuId(pbu.getBytes());
			msg.getReqRspHdr().setTraderId(traderId.getBytes());
			//向FT加送报系统发出请求
			try {
				fnrrm = conn.send(msg);
			} catch (TimeOutException e) {
				log.warn(pbu + " list timeout");
				return null;
			}
			//判断结果
			if (fnrrm == null) {
				log.warn(pbu + " list fail,resp null");
				return null;
			}
			FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
			if (!resp.isSuccessful()) {
				log.warn(pbu + " list fail,complCode=" + resp.getComplCod());
				// Any failed page returns null and drops the entries already gathered from earlier
				// pages.
				return null;
			}
			// The kdcb in each reply is sent back unchanged in the next request to fetch the
			// following page; the loop ends only when the server returns an all-space kdcb.
			FtFileListRespData innerData = (FtFileListRespData) resp.getData();
			//添加返回结果至列表
			result.addAll(innerData.getDfDataList());
			
			//续传操作
			keyDatCtrlBlk = innerData.getKeyDatCtrlBlk();		
			//查看缓冲区详细信息
			ByteBuffer kdcb_part_buffer = ByteBuffer.wrap(keyDatCtrlBlk);
			
			//如果ngts-ft返回的kdcb的填充内容若全部为空格,
			//则表明这批数据传输已经完成
			if(0 == kdcb_part_buffer.compareTo(COMPL_KDCB_BUFFER)){
				//表明续传再无操作,跳出循环
				kdcbCompleted = true;
			}
			
			//重复请求，直到Ft返回了所有结果
		} while (false == kdcbCompleted);
		
		return result;
	}

	/**
	 * 用户登录<br>
	 * 若连接已建立,则该接口直接返回<code>1</code>
	 * @param pbu 交易单元
	 * @param trader 交易员
	 * @param password 待签入的密码
	 * @param version 版本
	 * @return 1签入成功，其它签入失败
	 */
	@Override
	public synchronized int login(String pbu, String trader, String password, String version) {
		//结果
		FtNetReqRspPairMsg fnrrm = null;
		
		//检查网络连接
		if (conn != null) {
			// An already connected session returns 1 without sending a logon and without changing
			// pbu or traderId, so the new credentials are ignored.
			if (conn.isConnected()) {
				//FT加送报系统连接已建立,直接返回
				return 1;
			}
			// A connection that exists but is no longer connected is closed before a fresh
			// FtConnection replaces it.
			conn.close();
		}
		
		//FT加送报系统连接尚未建立,则尝试与服务器连接
		conn = new FtConnection();
		// links, ports and timeouts come from init, which must have been called beforehand.
		boolean isConnected = conn.connect(links, ports, timeouts);
		log.info(pbu + " login result:" + isConnected);
		if (!isConnected) {
			return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
		}

		//网络连接已经建立,则向FT加送报系统签到
		//准备数据
		FtLogonReqRespData data = new FtLogonReqRespData();
		// The application id is eight spaces, the letter R, then the version; for version "1.0" it
		// becomes "        R1.0".
		data.setApplId(("        R" + version).getBytes());
		data.setPassword(password.getBytes());
		FtNetMsgReqRsp msg = new FtNetMsgReqRsp(FtNetTxnCod.REQ_LOGIN, data);
		msg.getReqRspHdr().setPbuId(pbu.getBytes());
		msg.getReqRspHdr().setTraderId(trader.getBytes());

		//发出请求
		try {
			fnrrm = conn.send(msg);
		} catch (TimeOutException e) {
			log.warn(pbu + " login timeout");
			// 未签入则断开, 下次签到不把这个连接当作已签入
			conn.close();
			return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
		}

		//判断结果
		if (fnrrm == null) {
			log.warn(pbu + " login fail,resp null");
			conn.close();
			return FtConnErrCode.FE_ERROR_RESP_NULL;
		}
		FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
		if (!resp.isSuccessful()) {
			log.warn(pbu + " login fail,complCode=" + resp.getComplCod());
			// 签到被拒绝则断开, 下次签到不把这个连接当作已签入
			conn.close();
			return resp.getComplCod();
		}
		
		//签到成功
		this.pbu = pbu;
		this.traderId = trader;
		return 1;
	}

	/**
	 * 签出,并断开网络连接
	 * @return 1签出成功，其它签出失败
	 */
	@Override
	public synchronized int logout() {
		//结果
		FtNetReqRspPairMsg fnrrm = null;
		
		//检查网络连接
		if (!conn.isConnected()) {
			// After logout conn stays non-null but closed, so this returns the not-ready code
			// until login builds a new connection.
			return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
		}
		
		//准备数据
		FtLogoutReqRespData data = new FtLogoutReqRespData();
		FtNetMsgReqRsp msg = new FtNetMsgReqRsp(FtNetTxnCod.REQ_LOGOUT, data);
		msg.getReqRspHdr().setPbuId(pbu.getBytes());
		msg.getReqRspHdr().setTraderId(traderId.getBytes());
		//发出请求
		try {
			// The finally block closes the connection on every path after sending, including a
			// timeout and a rejected reply; the return code still reports how the logout went.
			fnrrm = conn.send(msg);
		} catch (TimeOutException e) {
			log.warn(pbu + " logout timeout");
			return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
		}finally {
			//签出，断开网络连接
			conn.close();
		}

		//判断结果
		if (fnrrm == null) {
			log.warn(pbu + " logout fail,resp null");
			return FtConnErrCode.FE_ERROR_RESP_NULL;
		}
		FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
		// Unlike the other operations, logout checks for a null reply message before reading its
		// success flag.
		if (resp == null) {
			log.warn(pbu + " logout fail,resp null");
			return FtConnErrCode.FE_ERROR_RESP_NULL;
		}
		if (!resp.isSuccessful()) {
			log.warn(pbu + " logout fail,complCode=" + resp.getComplCod());
			return resp.getComplCod();
		}
		
		//成功
		return 1;
	}
	
	/**
	 * Ping<br>
	 * 若连接断开,则该接口将返回<code>4054</code>
	 * @return 1ping通
	 */
	@Override
	public synchronized int ping() {
		//结果
		FtNetReqRspPairMsg fnrrm = null;
		
		//检查网络连接
		if (!conn.isConnected()) {
			// Ping uses the same exchange pattern as the other operations; an empty FtPingReqData
			// is the whole request body.
			return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
		}
		
		//准备数据
		FtPingReqData data = new FtPingReqData();
		FtNetMsgReqRsp msg = new FtNetMsgReqRsp(FtNetTxnCod.REQ_PING, data);
		msg.getReqRspHdr().setPbuId(pbu.getBytes());
		msg.getReqRspHdr().setTraderId(traderId.getBytes());
		
		//发出请求
		try {
			fnrrm = conn.send(msg);
		} catch (TimeOutException e) {
			log.warn(pbu + " ping timeout");
			return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
		}

		//判断结果
		if (fnrrm == null) {
			log.warn(pbu + " ping fail,resp null");
			return FtConnErrCode.FE_ERROR_RESP_NULL;
		}
		FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
		if (!resp.isSuccessful()) {
			log.warn(pbu + " ping fail,complCode=" + resp.getComplCod());
			return resp.getComplCod();
		}
		
		//成功
		return 1;
	}

	/**
	 * 查询文件传输交易单元集合<br>
	 * 
	 * @return 由文件传输交易单元字符串组成的集合返回给调用者
	 */
	@Override
	public synchronized List<String> queryAuth() {
		//结果
		FtNetReqRspPairMsg fnrrm = null;
		
		//检查网络连接
		if (!conn.isConnected()) {
			// Returns null on every failure, including a disconnected session.
			return null;
		}
		
		//准备数据
		FtAuthQueryReqData data = new FtAuthQueryReqData();
		// The query body is empty; the server answers with the units linked to the logged-in
		// identity.
		FtNetMsgReqRsp msg = new FtNetMsgReqRsp(FtNetTxnCod.REQ_LIST_AUT, data);
		msg.getReqRspHdr().setPbuId(pbu.getBytes());
		msg.getReqRspHdr().setTraderId(traderId.getBytes());
		
		//发出请求
		try {
			fnrrm = conn.send(msg);
		} catch (TimeOutException e) {
			log.warn(pbu + " queryAuth timeout");
			return null;
		}

		//判断结果
		if (fnrrm == null) {
			log.warn(pbu + " queryAuth fail,resp null");
			return null;
		}
		
		FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
		if (!resp.isSuccessful()) {
			log.warn(pbu + " queryAuth fail,complCode=" + resp.getComplCod());
			return null;
		}
		
		// The returned list is the one held by the reply data object.
		FtAuthQueryRespData innerData = (FtAuthQueryRespData) resp.getData();
		//成功
		return innerData.getPbuList();
	}

	/**
	 * 上传文件,按交易代码选择新协议或老协议<br>
	 * 若文件不存在,则该接口将返回<code>4058</code>
	 * @param file 上传的文件
	 * @param resp 上传结果
	 * @param txnCode 交易代码
	 * @param data 回执附加数据
	 * 
	 * @return 1上传成功,其他失败
	 */
	@Override
	public synchronized int upload(File file, FtUploadRespObject resp, String txnCode, Map data) {
		// Missing files, directories and null all fail here before any network traffic.
		if (file == null || !file.isFile() || !file.exists()) {
			return FtConnErrCode.FE_ERROR_INVALID_PAR;
		}
		// The third character of the transaction code decides the protocol; for example "12A345"
		// takes the expanded upload and "123456" the older package upload.
		if (isNewProtocol(txnCode)) {
			return uploadExpand(file, resp, txnCode);
		} else {
			return oldUpload(file, resp, txnCode, data);
		}
	}
	
	/**
	 * 上传前的资格询问
	 * @return 1可以上传,其它失败
	 */
	private int qualify4Upload() {
		//结果
	    FtNetReqRspPairMsg fnrrm = null;
	    
	    //检查网络连接
		if (!conn.isConnected()) {
			// Asks the server whether uploading is currently permitted.
			return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
		}
	    //准备数据
		FtBizReqRspData data = new FtBizReqRspData();
		// The inquiry carries only its business type and a zero data length.
		data.setAcBizType(FtConnConstant.ACBIZTYPE_INQUIRY_ETF_UPL_STS.getBytes());            
		data.setUsBizDataLen(0);                     
		
		FtNetMsgReqRsp msg = new FtNetMsgReqRsp(FtNetTxnCod.REQ_QUERY_PERMIT, data);
	    msg.getReqRspHdr().setPbuId(pbu.getBytes());
	    msg.getReqRspHdr().setTraderId(traderId.getBytes());
	    
	    //发出请求
	    try {
	        fnrrm = conn.send(msg);
	    } catch (TimeOutException e) {
	        log.warn(pbu + " qualify4Upload timeout");
	        return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
	    }
	    //判断结果
	    if (fnrrm == null) {
	        log.warn(pbu + " qualify4Upload fail,resp null");
	        return FtConnErrCode.FE_ERROR_RESP_NULL;
	    }
	    FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
	    if (!resp.isSuccessful()) {
	        log.warn(pbu + " qualify4Upload fail,complCode=" + resp.getComplCod());
	        return resp.getComplCod();
	    }
	    FtBizReqRspData innerData = (FtBizReqRspData) resp.getData();
	    // Exactly one byte of business data is expected; either of the two accepted status
	    // constants yields 1, any other single byte means the wrong phase, and any other length is
	    // an invalid reply.
	    if (innerData.getAcBizData().length == 1) {
	    	byte acBd = innerData.getAcBizData()[0];
	    	switch (acBd) {
				case FtConnConstant.ACBIZDATA_INQUIRY_ETF_UPL_STS_A:
				case FtConnConstant.ACBIZDATA_INQUIRY_ETF_UPL_STS_Y:
				    return 1;
				default:
				    return FtConnErrCode.FE_ERROR_INVALID_PHASE;
			}
	    }
	    return FtConnErrCode.FE_ERROR_RESP_INVALID;
	}
	
	/**
	 * 老协议上传
	 * @param file
	 * @param resp
	 * 
	 * @return 1上传成功,其它失败
	 */
	public int oldUpload(File file, FtUploadRespObject resp, String txnCode, Map data) {
		int code = 0;
		// The length is cast to int, so files are sized within int range.
		int fileLength = (int) file.length();
		//对于文件大小不超过一包的
		if (fileLength <= FtConnConstant.SIGNLE_PACKAGE_LEN) {
			// Files that fit in one package still go through the multi-package framing, because
			// false makes singlePkgUpload mark the size field with MULTI_PACKAGE_SINGLE.
			code = singlePkgUpload(file, resp, txnCode, false, data);
		} else {
			code = multiPkgUpload(file, resp, txnCode, data);
		}
		
		// Any non-1 code from either path is passed back unchanged.
		if (code != 1) {
			return code;
		}
		return 1;
	}
	
	/**
	 * 一包大小内的文件上传
	 * @param file 文件对象
	 * @param respObject
	 * @param txnCode
	 * 
	 * @return 1表示成功；否则表示服务器返回的出错代码
	 */
	private int singlePkgUpload(File file, FtUploadRespObject respObject, 
			String txnCode, boolean useSinglePkgProtocol, Map respData) {
		
		// Sends the whole file in one request and reads the receipt carried back in the reply.
		int fileLength = (int) file.length();
		// 结果
		FtNetReqRspPairMsg fnrrm = null;
		//检查网络连接
		if (!conn.isConnected()) {
			return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
		}
		
		//准备数据
		FtUploadReqRspData data = new FtUploadReqRspData(fileLength);
		data.setFileName(file.getName().getBytes());
		//单包协议时使用文件实际长度，否则使用4099协议
		if (useSinglePkgProtocol) {
			// With true the size field holds the real byte count instead of a package marker.
			log.debug("singlePkgUpload");
			data.setFileSize(fileLength);
		} else {
			log.debug("MultiSinglePkgUpload");
			
			//因为本方法的调用之前已经进行过多余4020的分包处理，在此，可以统一使用4099的协议
			data.setFileSize(FtConnConstant.MULTI_PACKAGE_SINGLE);
		}
		FileInputStream fis = null;
        try {
            // Opening can still fail here if the file disappears after the check in upload.
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            return FtConnErrCode.FE_ERROR_READ_FIL;
        }
		BufferedInputStream bis = new BufferedInputStream(fis);
		byte[] fileContent = new byte[fileLength];
		
		try {
			// One read call fills the array sized to the file length; the stream is closed in
			// finally whether the read succeeds or not.
			bis.read(fileContent);
		} catch (IOException e) {
			return FtConnErrCode.FE_ERROR_READ_FIL;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}
		
		data.setFileContent(fileContent);
	    //准备报文请求
		FtNetMsgReqRsp msg = new FtNetMsgReqRsp(txnCode, data);
	    msg.getReqRspHdr().setPbuId(pbu.getBytes());
	    msg.getReqRspHdr().setTraderId(traderId.getBytes());
	    //发出请求
	    try {
	        // The request is sent only after the file has been read in full and closed.
	        fnrrm = conn.send(msg);
	    } catch (TimeOutException e) {
	        log.warn(pbu + " singlePkgUpload timeout");
	        return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
	    }
	    //判断结果
	    if (fnrrm == null) {
	        log.warn(pbu + " singlePkgUpload fail,resp null");
	        return FtConnErrCode.FE_ERROR_RESP_NULL;
	    }
	    
	    FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
	    if (!resp.isSuccessful()) {
	        log.warn(pbu + " singlePkgUpload fail,complCode=" + resp.getComplCod());
	        return resp.getComplCod();
	    }
	    //成功，则返回
	    if (fnrrm != null) {
	        // Concatenates the file content of every data fragment in the reply into one 4096-byte
	        // buffer.
	        List < FtNetData > dataList = fnrrm.getDataList();
	        // 设置分配内存大小
	        ByteBuffer byteBuffer = ByteBuffer.allocate(4096);
	        
	        for (FtNetData d : dataList) {
	            FtUploadReqRspData fileData = (FtUploadReqRspData) d;
	            byteBuffer.put(fileData.getFileContent());
	        }
	        // flip makes the buffer readable from 0 up to the bytes written before it is handed to
	        // the caller.
	        byteBuffer.flip();
	        respObject.setRespContent(byteBuffer);
	        // The receipt file name comes from the reply's own data, with padding trimmed.
	        respObject.setRespFileName(new String (((FtUploadReqRspData) resp.getData()).getFileName()).trim());
	    }
	    
	    if (fnrrm != null) {
		    // The first filler3 byte of the reply header is boxed into the caller's map under
		    // "filler3", so respData must be a mutable map.
		    Byte filler3 = resp.getReqRspHdr().getFiller3()[0];
		    respData.put("filler3", filler3);
	    }

	    
	    // Returns 1 only after the receipt and the filler3 entry are in place.
	    return 1;
	}
	
	/**
	 * 一包大小外的文件上传
	 * @param file 文件对象
	 * @param respObject
	 * @param txnCode
	 * @return
	 */
	private int multiPkgUpload(File file, FtUploadRespObject respObject, 
			String txnCode, Map respData) {
		
		// pkgNum, computed next, is the ceiling of the length over SIGNLE_PACKAGE_LEN: 10000 bytes
		// with a 4020-byte package gives 3 packages, and 8040 gives exactly 2.
		int fileLength = (int) file.length();
		
		//按每包4020字节计算包个数
		int pkgNum = fileLength%FtConnConstant.SIGNLE_PACKAGE_LEN
				== 0? fileLength/FtConnConstant.SIGNLE_PACKAGE_LEN : fileLength/FtConnConstant.SIGNLE_PACKAGE_LEN + 1;

		//首先，构造一个文件输入流

	    FileInputStream fis = null;
        // One buffered stream is kept open across all packages so that each read continues where
        // the last one stopped.
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            return FtConnErrCode.FE_ERROR_READ_FIL;
        }
		BufferedInputStream bis = new BufferedInputStream(fis);
		
		// fileSize is the position marker written into the size field (first, middle, last or
		// single), pkgSize the bytes actually sent, and sum the running total that is logged.
		int fileSize = 0;
		int pkgSize = 0;
		int sum = 0;
		FtNetReqRspPairMsg fnrrm = null;
		try {
			// The 10000-byte case sends FIRST with 4020 bytes, MIDDLE with 4020, then LAST with
			// 10000 % 4020 = 1960 bytes.
			for (int index=0; index<pkgNum; index++) {
				//计算每次的包大小
				switch(pkgNum) {
					case 1:
						//此时的index只能为0
						fileSize = FtConnConstant.MULTI_PACKAGE_SINGLE;
						pkgSize = fileLength;
						break;
					// Two packages mean a FIRST package followed directly by a LAST package, with
					// no MIDDLE.
					case 2:
						if (index == 0) {
							fileSize = FtConnConstant.MULTI_PACKAGE_FIRST;
							pkgSize = FtConnConstant.SIGNLE_PACKAGE_LEN;
						} else if (index == 1) {
							fileSize = FtConnConstant.MULTI_PACKAGE_LAST;
							pkgSize = fileLength%FtConnConstant.SIGNLE_PACKAGE_LEN;
							//对于多余整倍4020的情况，如4020*2的情况，上一步计算出来 为0，应该按照4020发送，
							if (pkgSize == 0) pkgSize = FtConnConstant.SIGNLE_PACKAGE_LEN;

						}
						break;
					// Three or more packages give FIRST, then MIDDLE for each inner index, then
					// LAST for the final index.
					default:
						if (index == 0) {
							fileSize = FtConnConstant.MULTI_PACKAGE_FIRST;
							pkgSize = FtConnConstant.SIGNLE_PACKAGE_LEN;
						} else if (index == pkgNum-1) {
							fileSize = FtConnConstant.MULTI_PACKAGE_LAST;
							pkgSize = fileLength%FtConnConstant.SIGNLE_PACKAGE_LEN;
							//对于多余整倍4020的情况，如4020*2的情况，上一步计算出来 为0，应该按照4020发送，
							if (pkgSize == 0) pkgSize = FtConnConstant.SIGNLE_PACKAGE_LEN;
						} else {
							fileSize = FtConnConstant.MULTI_PACKAGE_MIDDLE;
							pkgSize = FtConnConstant.SIGNLE_PACKAGE_LEN;
						}
						break;
				}
				//通过文件流读取文件内容，pkgSize保证了不会读入超过一包的内容
				byte[] fileContent = new byte[pkgSize];
			
				try {
					// Each read asks for at most pkgSize bytes, so a package never takes bytes
					// that belong to the next one.
					int readBytesCnt = bis.read(fileContent);
					//记录每次的数据读取结果
					sum += readBytesCnt;
				} catch (IOException e) {
					try {
						log.error("fail to read file " + file.getName() + 
								",file available=" + fis.available(), e);
					} catch (IOException ecp) {
					
					}
				
					return FtConnErrCode.FE_ERROR_READ_FIL;
				}
		
				//结果
				fnrrm = null;
			
				//检查网络连接
				if (!conn.isConnected()) {
					// The connection is checked before each package, so a break partway through
					// the file stops the upload with this code.
					return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
				}
				//准备数据
				FtUploadReqRspData data = new FtUploadReqRspData(fileContent.length);
				data.setFileName(file.getName().getBytes());
				data.setFileSize(fileSize);
				data.setFileContent(fileContent);
			
				//准备报文请求
				FtNetMsgReqRsp msg = new FtNetMsgReqRsp(txnCode, data);
				
				msg.getReqRspHdr().setPbuId(pbu.getBytes());
				msg.getReqRspHdr().setTraderId(traderId.getBytes());
				//发出请求
				try {
					// Packages are sent one at a time, and each waits for its own reply before the
					// next is read.
					fnrrm = conn.send(msg);
					log.info("multiPkgUpload "+ file.getName() + ",package=" + index + ", position=" + sum);
					if (index == pkgNum - 1) {
						log.info("multiPkgUpload "+ file.getName() + " last package uploaded");
					}
				} catch (TimeOutException e) {
					log.warn(pbu + " multiPkgUpload timeout");
					return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
				}
				//判断结果
				if (fnrrm == null) {
					log.warn(pbu + " multiPkgUpload fail,resp null");
					return FtConnErrCode.FE_ERROR_RESP_NULL;
				}
			
				// A rejection of any package ends the upload at once with that package's
				// completion code.
				FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
				if (!resp.isSuccessful()) {
					log.warn(pbu + " multiPkgUpload fail,complCode=" + resp.getComplCod());
					return resp.getComplCod();
				}
			}
		} finally {
			// 提前返回时也关闭文件流
			if (bis != null) {
				// Close failures are swallowed so that an error code already chosen in the loop
				// still reaches the caller.
				try {
					bis.close();
				} catch (IOException e) {
					
				}
			}
		}
	    
		//成功，则返回
		if (fnrrm != null) {
			// Only the reply to the last package supplies the receipt, which is gathered into a
			// buffer of 4194304 bytes (4 MiB).
			List < FtNetData > dataList = fnrrm.getDataList();
			// 设置分配内存大小
			ByteBuffer byteBuffer = ByteBuffer.allocate(4194304);
			
			for (FtNetData d : dataList) {
				FtUploadReqRspData fileData = (FtUploadReqRspData) d;
				byteBuffer.put(fileData.getFileContent());
			}
			byteBuffer.flip();
			respObject.setRespContent(byteBuffer);
			FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
			respObject.setRespFileName(new String (((FtUploadReqRspData) resp.getData()).getFileName()).trim());
			
		    // As in singlePkgUpload, the caller's map receives the first filler3 byte of the final
		    // reply header.
		    Byte filler3 = resp.getReqRspHdr().getFiller3()[0];
		    respData.put("filler3", filler3);
	
		}
		
		return 1;
	}
	
	/**
	 * 初始化参数
	 * @param links
	 * @param ports
	 * @param timeouts
	 */
	@Override
	public void init(String[][] links, int[] ports, int[] timeouts) {
		// The arrays are stored as given, not copied; they are read on every connect made by
		// login.
		this.links = links;
		this.timeouts = timeouts;
		this.ports = ports;
	}

    /**
     * 获取IO交换缓冲池
     * @return
     */
    @Override
    public ByteBuffer getTransFileDataCache() {
    	// Hands out the connection's own transfer buffer, so conn must already exist.
    	return conn.getTransFileDataCache();
    }
    
    /**
     * 创建转存快照
     * @return
     */
    public DumpPiece outputDumpPiece() {
    	// Snapshots only whether the connection is up, and reports false when no connection has
    	// been made yet.
    	DumpPiece dp = new DumpPiece();

		
    	dp.putProperty("conn.isConnected()", conn != null && conn.isConnected());
    	return dp;
    }
    
    /**
     * 移除内部监控监听器
     */
    public void dispose() {
    	//清理监听器
    	InternalMonitorManager.removeListener(this);
    }

	/**
	 * Pages through the reference task table using the same kdcb continuation as list, returns
	 * null on any failure, then merges tasks by name and rebuilds the transaction code map.
	 */
	@Override
	public synchronized FtRefData getRefData() {
		//结果
		FtNetReqRspPairMsg fnrrm = null;
		
		//检查网络连接
		if (!conn.isConnected()) {
			return null;
		}
		
		//kdcb处理的未完成标识符
		boolean kdcbCompleted = false;
		// One FtRefData collects the tasks from every page.
		FtRefData result = new FtRefData();
		byte[] keyDatCtrlBlk = new byte[FtConnConstant.KDCB_LEN];
		// An all-space kdcb asks for the first page.
		for (int i=0; i< FtConnConstant.KDCB_LEN;i++) {
			keyDatCtrlBlk[i] = 32;
		}
		do {
			//准备请求数据
			FtRefDataReqData data = new FtRefDataReqData();
			data.setKeyDatCtrlBlk(keyDatCtrlBlk);
			FtNetMsgReqRsp req = new FtNetMsgReqRsp(FtNetTxnCod.REQ_REFDATA, data);
			req.getReqRspHdr().setPbuId(pbu.getBytes());
			req.getReqRspHdr().setTraderId(traderId.getBytes());
			//向FT加送报系统发出请求
			try {
				fnrrm = conn.send(req);
			} catch (TimeOutException e) {
				log.warn(pbu + " getRefData timeout");
				return null;
			}
			//判断结果
			if (fnrrm == null) {
				log.warn(pbu + " getRefData fail,resp null");
				return null;
			}
			FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
			if (!resp.isSuccessful()) {
				log.warn(pbu + " getRefData fail,complCode=" + resp.getComplCod());
				return null;
			}
			FtRefDataRespData innerData = (FtRefDataRespData) resp.getData();
			// The business date is overwritten on every page, so the value from the last page is
			// kept.
			result.setBizDate(innerData.getBizDate());
			for (FtRefTaskTblData task : innerData.getRefTaskTblDataList()) {
				result.addTask(task);
			}
			
			//续传操作
			keyDatCtrlBlk = innerData.getKeyDatCtrlBlk();		
			//查看缓冲区详细信息
			ByteBuffer kdcb_part_buffer = ByteBuffer.wrap(innerData.getKeyDatCtrlBlk());

			//如果ngts-ft返回的kdcb的填充内容若全部为空格,
			//则表明这批数据传输已经完成
			if(0 == kdcb_part_buffer.compareTo(COMPL_KDCB_BUFFER)){
				//表明续传再无操作,跳出循环
				kdcbCompleted = true;
			}
			
			//重复请求，直到Ft返回了所有结果
		} while (false == kdcbCompleted);

		// The merge must run before initTxnCodes, which builds the map from the merged task list.
		mergeData(result);
		//初始化交易代码集合
		initTxnCodes(result);
		
		return result;
		
	}

	/**
	 * Asks for the file date tied to one transaction code; any failure returns null.
	 */
	@Override
	public synchronized String getFileDate(String txnCode) {
		//结果
		FtNetReqRspPairMsg fnrrm = null;
		
		//检查网络连接
		if (!conn.isConnected()) {
			return null;
		}
		
		FtQryFileDateReqData data = new FtQryFileDateReqData();
		// The transaction code is sent as the platform-default bytes of the string.
		data.setTxnCode(txnCode.getBytes());
		FtNetMsgReqRsp req = new FtNetMsgReqRsp(FtNetTxnCod.REQ_FILEDATE, data);
		req.getReqRspHdr().setPbuId(pbu.getBytes());
		req.getReqRspHdr().setTraderId(traderId.getBytes());
		//向FT加送报系统发出请求
		try {
			fnrrm = conn.send(req);
		} catch (TimeOutException e) {
			log.warn(pbu + " getFileDate timeout");
			return null;
		}
		//判断结果
		if (fnrrm == null) {
			log.warn(pbu + " getFileDate fail,resp null");
			return null;
		}
		FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
		if (!resp.isSuccessful()) {
			log.warn(pbu + " getFileDate fail,complCode=" + resp.getComplCod());
			return null;
		}
		

		FtQryFileDateRespData innerData = (FtQryFileDateRespData) resp.getData();
		
		// Padding around the returned date bytes is trimmed.
		return new String(innerData.getFileDate()).trim();
	}

	/**
	 * Pages through the error code table with kdcb continuation and collects every page's entries
	 * into one FtErrData.
	 */
	@Override
	public synchronized FtErrData getErrData(byte[] version) {
		//结果
		FtNetReqRspPairMsg fnrrm = null;
		
		//检查网络连接
		if (!conn.isConnected()) {
			return null;
		}
		
		//kdcb处理的未完成标识符
		boolean kdcbCompleted = false;
		FtErrData result = new FtErrData();
		byte[] keyDatCtrlBlk = new byte[FtConnConstant.KDCB_LEN];
		for (int i=0; i< FtConnConstant.KDCB_LEN;i++) {
			keyDatCtrlBlk[i] = 32;
		}
		do {
			//准备请求数据
			FtErrDataReqData data = new FtErrDataReqData();
			data.setKeyDatCtrlBlk(keyDatCtrlBlk);
			// The requested version is sent again on every page request.
			data.setVersion(version);
			FtNetMsgReqRsp req = new FtNetMsgReqRsp(FtNetTxnCod.REQ_ERRDATA, data);
			req.getReqRspHdr().setPbuId(pbu.getBytes());
			req.getReqRspHdr().setTraderId(traderId.getBytes());
			//向FT加送报系统发出请求
			try {
				fnrrm = conn.send(req);
			} catch (TimeOutException e) {
				log.warn(pbu + " getErrData timeout");
				return null;
			}
			//判断结果
			if (fnrrm == null) {
				log.warn(pbu + " getErrData fail,resp null");
				return null;
			}
			FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
			if (!resp.isSuccessful()) {
				log.warn(pbu + " getErrData fail,complCode=" + resp.getComplCod());
				return null;
			}
			

			FtErrDataRespData innerData = (FtErrDataRespData) resp.getData();
			// The version from the last page overwrites any earlier value.
			result.setVersion(innerData.getVersion());
			for (FtRefErrCodTblData error : innerData.getRefErrCodTblDataList()) {
				result.addErrCode(error);
			}
			
			//续传操作
			keyDatCtrlBlk = innerData.getKeyDatCtrlBlk();		
			//查看缓冲区详细信息
			ByteBuffer kdcb_part_buffer = ByteBuffer.wrap(innerData.getKeyDatCtrlBlk());

			//如果ngts-ft返回的kdcb的填充内容若全部为空格,
			//则表明这批数据传输已经完成
			if(0 == kdcb_part_buffer.compareTo(COMPL_KDCB_BUFFER)){
				//表明续传再无操作,跳出循环
				kdcbCompleted = true;
			}
			
			//重复请求，直到Ft返回了所有结果
		} while (false == kdcbCompleted);
		return result;
	}
	
	
	
	/**
	 * 合并参考数据
	 * @param data
	 */
	private void mergeData(FtRefData data) {
		// Tasks are keyed by their trimmed name; the first task seen under a name is kept, and
		// later tasks with that name only add their files to it.
		Map<String, FtRefTaskTblData> map = new HashMap<String, FtRefTaskTblData>();
		List<FtRefTaskTblData> tasks = data.getRefTaskTblDataList();
		for (FtRefTaskTblData task : tasks) {
			String name = new String(task.getTaskName()).trim();
			FtRefTaskTblData value = map.get(name);
			// With tasks A, B, A, the second A's files are appended to the first A and the second
			// A object is dropped.
			if (value == null) {
				map.put(name, task);
			} else {
				for (FtRefFileObjData file : task.getFileList()) {
					value.addFileObj(file);
				}
			}
		}
		
		// The list is refilled in HashMap order, so the server's original task order is not kept.
		data.getRefTaskTblDataList().clear();
		data.getRefTaskTblDataList().addAll(map.values());
	}
	
	/**
	 * 初始化交易代码集合,建立参数参考表
	 * @param data
	 */
	private void initTxnCodes(FtRefData data) {
		log.info("init txnCodes map ");
		// The static map is replaced before anything is read, so a null argument leaves it empty;
		// callers holding the old map from getTxnCodes keep the old contents.
		txnCodes = new HashMap<String, String> ();
		
		if (data == null) return;
		List<FtRefTaskTblData> list = data.getRefTaskTblDataList();
		for (FtRefTaskTblData task : list) {
			String diriect = new String(task.getDirection()).trim();
			String txnCode = new String(task.getTxnCode()).trim();
			String qryTxnCode = new String(task.getQryTxnCode()).trim();
			// Tasks without a transaction code are skipped.
			if (txnCode == null || txnCode.equals("")) continue;
			// For a download task, the code and its 2-prefixed reply code map to the get-file
			// pair, and the query code and its 2-prefixed form map to the list-file pair.
			if (diriect.equals(DOWNLOAD)) {
				txnCodes.put(txnCode, FtNetTxnCod.REQ_GET_FILE);
				txnCodes.put(convertToRevTxnCode(txnCode), FtNetTxnCod.RESP_GET_FILE);
				//用作询问用
				txnCodes.put(qryTxnCode, FtNetTxnCod.REQ_LIST_FIL);
				txnCodes.put(convertToRevTxnCode(qryTxnCode), FtNetTxnCod.RESP_LIST_FIL);
			} else if (diriect.equals(UPLOAD)) {
				//这里需要进行是否为新协议的判断
				//判断规则，交易代码中的第三位是否为‘A’，是，则为新交易代码，否则则为老交易代码
				if (isNewProtocol(txnCode)) {
					// A new-protocol upload code maps straight to its 2-prefixed reply code.
					txnCodes.put(txnCode, convertToRevTxnCode(txnCode));
				} else {
					// An old-protocol upload code and its 2-prefixed reply both map to the generic
					// put-file pair.
					txnCodes.put(txnCode, FtNetTxnCod.REQ_PUT_FIL);
					txnCodes.put(convertToRevTxnCode(txnCode), FtNetTxnCod.RESP_PUT_FIL);
				}
			}
		}
	}
	
	/**
	 * 判断是否为新协议
	 * @param txnCode
	 * @return
	 */
	private static boolean isNewProtocol(String txnCode) {
		// Only the third character is examined; a code shorter than three characters throws
		// StringIndexOutOfBoundsException.
		return txnCode.substring(2,3).equals("A");
	}
	
	/**
	 * 将首位替换为2
	 * @param txnCode
	 * @return
	 */
	private String convertToRevTxnCode(String txnCode) {
		// Replaces only the first character, for example "1A0203" becomes "2A0203".
		return "2" + txnCode.substring(1);
	}

	/**
	 * 返回交易代码集合
	 * @return 主用文件传输交易代码集合
	 */
	public static Map<String, String> getTxnCodes() {
		// Returns the live static map built by the last getRefData, shared by every instance.
		return txnCodes;
	}
	
	
	/**
	 * 返回多次交互的上传
	 * @param file
	 * @param resp
	 * @return
	 */
	private int uploadExpand(File file, FtUploadRespObject resp, String txnCode) {
		// Expanded upload: a synchronous first package learns the device id and the receipt file
		// name, then the rest of the file goes out in asynchronous batches until fileData reports
		// nothing left.
		log.debug("uploadExpand");
		int code = 0;
		//此处需要接受ngts-ft决定后续的设备ID的
		StringBuffer upDevId = new StringBuffer();
		//需要返回文件信息的文件名
		StringBuffer needRespFile = new StringBuffer();
		
		//文件处理类，产生的数据包概念，打开句柄见文件
		FtFileContentData fileData = new FtFileContentData(file);
		//初始化设置数据包需要的参数信息
		try {
			// init opens the file; if it throws, the method returns before the try block, so there
			// is no handle to close yet.
			fileData.init();
		} catch (FileNotFoundException e1) {
			log.error("FileNotFoundException" + file.getName());
			return FtConnErrCode.FE_ERROR_READ_FIL;
		}
		
		try {
			//产生第一包数据包内容
			FtExpandUploadReqRspData reqData = FtExpandUploadHandler.wrapStartPkg(file);
			// A null first package is treated as a read failure.
			if (reqData == null) return FtConnErrCode.FE_ERROR_READ_FIL;
		
			//发送第一包数据包
			try {
				// synchronousUpload appends into upDevId and needRespFile, which start empty, so
				// each holds exactly the server's reply values afterwards.
				code = synchronousUpload(reqData, txnCode, upDevId, needRespFile);
			} catch (TimeOutException e) {
				log.warn(pbu + " FirsetExpandUpload timeout");
				return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
			}
		
			// No continuation packages are sent unless the first package was accepted.
			if (code != 1) return code;
			// Each pass takes the next batch from fileData, which keeps its own read position
			// between calls.
			while (fileData.hasLimit()) {
				List<FtExpandUploadReqRspData> datas = FtExpandUploadHandler.wrapContinueEndPkg(fileData, file, 
					needRespFile.toString());
				// An empty or null batch while data remains is treated as a read failure.
				if (datas == null || datas.size() == 0) return FtConnErrCode.FE_ERROR_READ_FIL;
				try {
					// The device id text is parsed as an integer; a non-numeric value would throw
					// NumberFormatException here.
					code = asynchronousUpload(datas, txnCode, resp, new Integer(upDevId.toString()));
				} catch (TimeOutException e) {
					log.warn(pbu + " asynchronousUpload timeout");
					return FtConnErrCode.FE_ERROR_CONN_TIMEOUT;
				} catch (InterruptedException e) {
					log.warn(pbu + " asynchronousUpload InterruptedException");
					return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
				}
				if (code != 1) return code;
			}
			return 1;
		} finally {
			// 提前返回时也关闭文件
			fileData.close();
		}
	}
	
	/**
	 * Queues every package of one batch with asend and then polls the shared pair message until
	 * all replies have come back, a rejection appears, or the time limit passes.
	 */
	private int asynchronousUpload(List<FtExpandUploadReqRspData> reqDatas, String txnCode, 
			FtUploadRespObject resp, int upDevId)
			throws InterruptedException, TimeOutException {
		FtNetExReqRspPairMsg fnrrm = null;

		// A null batch returns the read-failure code before anything is sent.
		if (reqDatas == null) {
			log.warn(pbu + " reqDatas is null");
			return FtConnErrCode.FE_ERROR_READ_FIL;
		}
		// Every package in the batch carries the device id learned from the first synchronous
		// package.
		for (FtExpandUploadReqRspData reqData : reqDatas) {
			//准备报文请求
			FtNetMsgReqRsp msg = new FtNetMsgReqRsp(txnCode, reqData);
			msg.getReqRspHdr().setPbuId(pbu.getBytes());
			msg.getReqRspHdr().setTraderId(traderId.getBytes());
	
			//设置上传设备ID
			msg.setUpDevId(upDevId);
			
			//检查网络连接
			if (!conn.isConnected()) {
				// The connection is checked before each package, so a drop partway through a batch
				// stops it with this code.
				return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
			}
			
			//发出请求
			fnrrm = conn.asend(msg);
			// The pair returned by the last asend is the one polled below.
			log.info("asynchronousUpload" + new String(reqData.getFileName()) + ",startPoint=" + 
					reqData.getStartPoint() + ",endPoint=" + reqData.getEndPoint() + ",pkgSize=" + 
					reqData.getFileContent().length);
		}
		
		//异步向FT送单等待响应
		long startTime = System.currentTimeMillis();
		// conn.getTimeout() times 10000 is treated as milliseconds, so a value of 3 allows 30
		// seconds. The pair is polled until every response has arrived and the response count
		// equals the number of packages sent; the success flag is read again after that, so a
		// rejection that arrives last is still caught above.
		do {
			// On timeout the pair is reset before the exception propagates to uploadExpand.
			if (timeout(startTime, conn.getTimeout() * 10000)) {
				fnrrm.reset();
				throw new TimeOutException("asend timeout: " + conn.getTimeout());
			}
			// The first failed completion code seen ends the wait, and the pair is reset so the
			// next batch starts clean.
			if (!fnrrm.isComplcodSuccessed()) {
				log.warn(pbu + " asynchronousUpload fail,complCode="
						+ fnrrm.getComplCode());
				int code = fnrrm.getComplCode();
				fnrrm.reset();
				return code;
			}
		} while (!fnrrm.isAllRespRecved() || fnrrm.getRespCount() != reqDatas.size() || !fnrrm.isComplcodSuccessed());
		
		//成功，则返回
		if (fnrrm != null) {
			// Receipt data, if any, is gathered from the pair once all replies for the batch are
			// in.
			List < FtNetData > dataList = fnrrm.getDataList();
			//没有收到回执文件内容
			if (dataList.size() == 0) {
				resp.setResp(false);
			} else {
				resp.setResp(true);
				ByteBuffer byteBuffer = ByteBuffer.allocate(4194304);
				for (FtNetData d : dataList) {
					FtExpandUploadReqRspData fileData = (FtExpandUploadReqRspData) d;
					byteBuffer.put(fileData.getFileContent());
				}
				byteBuffer.flip();
				resp.setRespContent(byteBuffer);
				resp.setRespFileName(fnrrm.getRespFileName());
			}
			// Resetting after success keeps replies from this batch out of the next batch's
			// counts.
			fnrrm.reset();
		}
		
		return 1;
	}
	
	/**
	 * 判断是否超时
	 * @param start
	 * @param timeout
	 * @return
	 */
	private boolean timeout(long start, long timeout) {
		// Measures elapsed wall-clock milliseconds since start.
		long gap = System.currentTimeMillis() - start;
		// A negative gap, which happens when the clock moves backwards, is counted as timed out.
		if (gap < 0)
			return true;
		return gap >= timeout;
	}
	
	
	/**
	 * Sends the first expanded package and waits for its reply; TimeOutException from send is left
	 * to uploadExpand.
	 */
	private int synchronousUpload(FtExpandUploadReqRspData reqData, String txnCode, 
			StringBuffer upDevId, StringBuffer needRespFile)
	throws TimeOutException {
		//准备报文请求
		FtNetMsgReqRsp msg = new FtNetMsgReqRsp(txnCode, reqData);
		msg.getReqRspHdr().setPbuId(pbu.getBytes());
		msg.getReqRspHdr().setTraderId(traderId.getBytes());
		
		//检查网络连接
		if (!conn.isConnected()) {
			return FtConnErrCode.FE_ERROR_CONN_NOT_READY;
		}
		
		//发出请求
		FtNetReqRspPairMsg fnrrm = conn.send(msg);
		
		// The logged package size is 0 when the first package carries no content.
		String str = "multiFirsetExpandUpload" + new String(reqData.getFileName()) + ",startPoint=" + 
			reqData.getStartPoint() + ",endPoint=" + reqData.getEndPoint() + ",pkgSize=";
		if (reqData.getFileContent() == null) {
			str += "0";
		} else {
			str += reqData.getFileContent().length;
		}
		log.debug(str);
		//判断结果
		if (fnrrm == null) {
			log.warn(pbu + " multiPkgUpload fail,resp null");
			return FtConnErrCode.FE_ERROR_RESP_NULL;
		}
		FtNetMsgReqRsp resp = (FtNetMsgReqRsp) fnrrm.getResp();
		// A missing reply message is reported as an invalid reply, not as a null one.
		if (resp == null) {
			log.warn(pbu + " multiPkgUpload fail, data is invalid");
			return FtConnErrCode.FE_ERROR_RESP_INVALID;
		}

		if (!resp.isSuccessful()) {
			log.warn(pbu + " multiPkgUpload fail,complCode=" + resp.getComplCod());
			return resp.getComplCod();
		}
		// On success both output buffers receive the reply's upload device id and trimmed receipt
		// file name, which uploadExpand reads back as strings.
		upDevId.append("" + resp.getUpDevId());
		needRespFile.append(new String (((FtExpandUploadReqRspData) resp.getData()).getNeedRespFile()).trim());
		return 1;
	}
	
}
