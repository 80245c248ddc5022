/*
 * Maps a transaction code read from a message to the body object that will parse or write that
 * message, and copies strings into fixed-width byte fields. createDataByTxnCod first lets the
 * connector's code table, when it exists, replace the raw code. It then chooses a body class,
 * either by the code's third character or by exact match against the FtNetTxnCod constants. A null
 * code, or a code that matches nothing, produces an FtNetDataAdapter sized by the given length.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 〈报文处理工具类〉
 */
public class FtNetUtils {
	private static final Logger log = Logger.getLogger(FtNetUtils.class);

	/**
	 * 创建FTP IO Data
	 * 
	 * @param txnCod
	 * @param dataLength
	 * @return
	 */
	public static FtNetData createDataByTxnCod(byte[] txnCod, int dataLength) {
		FtNetData data = null;
		// 未知数据类型, 交易码错误
		if (null == txnCod) {
			// A null code has no text to look up, so the generic adapter is returned at once; a
			// negative length is clamped to 0, e.g. -5 gives an adapter of length 0.
			return new FtNetDataAdapter(dataLength > 0 ? dataLength : 0);
		}
		// The bytes are decoded with the platform default charset, so a six-byte ASCII code such
		// as "3E0002" becomes a six-character string.
		String txnCodStr = new String(txnCod);
		Map<String, String> txnCodes = FtConnector.getTxnCodes();
		// A table entry for the code replaces it before any matching, so every comparison below
		// uses the translated code; with no entry, or no table, the raw code is kept.
		if (txnCodes != null) {
			String temp = txnCodes.get(txnCodStr);
			if (temp != null) {
				txnCodStr = temp;
			}
		}

		// 第三位为A的为新定义的交易码
		if (isNewProtocol(txnCodStr)) {
			// Any code whose third character is 'A', e.g. "3A0002", ends here with dataLength
			// passed through, before the exact matches below are tried.
			data = new FtExpandUploadReqRspData(dataLength);
			return data;
		}

		if (txnCodStr.equals(FtNetTxnCod.REQ_LOGIN)
				|| txnCodStr.equals(FtNetTxnCod.RESP_LOGIN)) {
			data = new FtLogonReqRespData();
		} else if (txnCodStr.equals(FtNetTxnCod.REQ_LOGOUT)
				|| txnCodStr.equals(FtNetTxnCod.RESP_LOGOUT)) {
			data = new FtLogoutReqRespData();
		} else if (txnCodStr.equals(FtNetTxnCod.REQ_PING)) {
			data = new FtPingReqData();
		} else if (txnCodStr.equals(FtNetTxnCod.RESP_PING)) {
			data = new FtPingRespData();
		} else if (txnCodStr.equals(FtNetTxnCod.REQ_ADD_AUT)
				|| txnCodStr.equals(FtNetTxnCod.RESP_ADD_AUT)) {
			data = new FtAuthReqRespData();
		} else if (txnCodStr.equals(FtNetTxnCod.REQ_DEL_AUT)
				|| txnCodStr.equals(FtNetTxnCod.RESP_DEL_AUT)) {
			data = new FtAuthReqRespData();
		} else if (txnCodStr.equals(FtNetTxnCod.REQ_REFDATA)) {
			data = new FtRefDataReqData();
		} else if (txnCodStr.equals(FtNetTxnCod.RESP_REFDATA)) {
			data = new FtRefDataRespData();
		} else if (txnCodStr.equals(FtNetTxnCod.REQ_LIST_AUT)) {
			data = new FtAuthQueryReqData();
		} else if (txnCodStr.equals(FtNetTxnCod.RESP_LIST_AUT)) {
			data = new FtAuthQueryRespData();
		} else if (txnCodStr.equals(FtNetTxnCod.REQ_ERRDATA)) {
			data = new FtErrDataReqData();
		} else if (txnCodStr.equals(FtNetTxnCod.RESP_ERRDATA)) {
			data = new FtErrDataRespData();
		} else if (txnCodStr.equals(FtNetTxnCod.REQ_PUT_FIL)
				|| txnCodStr.equals(FtNetTxnCod.RESP_PUT_FIL)) {
			data = new FtUploadReqRspData(dataLength);
		} else if (txnCodStr.equals(FtNetTxnCod.REQ_QUERY_PERMIT)
				|| txnCodStr.equals(FtNetTxnCod.RESP_QUERY_PERMIT)) {
			data = new FtBizReqRspData();
		} else {
			// The list request and the retransmit list request share one body class, and the four
			// get-file codes share another; a code matching none of these branches leaves data
			// null.
			if (txnCodStr.equals(FtNetTxnCod.REQ_LIST_FIL)
					|| txnCodStr.equals(FtNetTxnCod.REQ_LIST_ZRT_FIL)) {
				data = new FtFileListReqData();
			} else if (txnCodStr.equals(FtNetTxnCod.RESP_LIST_FIL)) {
				data = new FtFileListRespData(dataLength);
			} else if (txnCodStr.equals(FtNetTxnCod.REQ_GET_FILE)
					|| txnCodStr.equals(FtNetTxnCod.RESP_GET_FILE)
					|| txnCodStr.equals(FtNetTxnCod.REQ_GET_ZRT_FILE)
					|| txnCodStr.equals(FtNetTxnCod.RESP_GET_ZRT_FILE)) {
				data = new FtFilBlockReqRespData();
			} else if (txnCodStr.equals(FtNetTxnCod.RESP_TRAN_FILE)
					|| txnCodStr.equals(FtNetTxnCod.RESP_TRAN_ZRT_FILE)) {
				// 传输文件通知, 携带文件块数据
				data = new FtFilBlockData();
			} else if (txnCodStr.equals(FtNetTxnCod.RESP_LIST_AUT)) {
				data = new FtAuthQueryRespData();
			} else if (txnCodStr.equals(FtNetTxnCod.RESP_FILEDATE)) {
				data = new FtQryFileDateRespData();
			} else if (txnCodStr.equals(FtNetTxnCod.REQ_FILEDATE)) {
				data = new FtQryFileDateReqData();
			}
		}

		// 未知数据类型, 交易码错误
		if (null == data) {
			// Reached for every code absent from all branches, e.g. "3E0006"; as with a null code,
			// the generic adapter gets a non-negative length.
			data = new FtNetDataAdapter(dataLength > 0 ? dataLength : 0);
		}

		return data;
	}

	/**
	 * 判断是否为新增协议
	 * 
	 * @param txnCode
	 *            交易码
	 * @return true为新增协议,false为老协议
	 */
	private static boolean isNewProtocol(String txnCode) {
		// Reads only the character at index 2; a code shorter than three characters makes
		// substring throw StringIndexOutOfBoundsException.
		return txnCode.substring(2, 3).equals("A");
	}

	/**
	 * 请使用目标数值为参数,复制一个与其长度长度一样的byte[]. 在解析的时候会使用这个长度来解析字段
	 * 
	 * @param str
	 * @param ba
	 * @param maxLen
	 */
	public static void copyStrToBytes(String str, byte[] ba, int maxLen) {
		// Null or empty input returns early and leaves ba unchanged, so the field keeps its
		// previous bytes (zeros for a fresh array).
		if (null == str || str.length() == 0) {
			return;
		}

		byte[] src = str.getBytes();
		// Copies min(encoded length, maxLen) bytes to the start of ba; e.g. "ABCDEFGH" with maxLen
		// 6 writes "ABCDEF". Length is counted in default-charset bytes, so a multi-byte character
		// can be cut, and bytes past the copied length stay as they were.
		int len = src.length < maxLen ? src.length : maxLen;
		System.arraycopy(src, 0, ba, 0, len);
	}
}
