/*
 * File-date query request whose six-byte body holds one transaction code, written and read as raw
 * bytes.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

/**
 * 文件日期查询请求
 *
 */
public class FtQryFileDateReqData implements FtNetData {
	//请求消息长度
	private final short REQ_DATA_LEN = 6;

	private byte[] txnCode = new byte[6];

	@Override
	public void fillBuffer(ByteBuffer buffer) {
		buffer.put(txnCode);	
	}

	@Override
	public int length() {
		return REQ_DATA_LEN;
	}

	@Override
	public void parse(ByteBuffer in) {
		// An empty buffer leaves the code as zeros; otherwise all 6 bytes must be present.
		if (in.remaining() > 0) {
			in.get(txnCode);
		}
	}
	
	public byte[] getTxnCode() {
		return txnCode;
	}

	public void setTxnCode(byte[] txnCode) {
		// Copies at most 6 bytes, e.g. "3E0001" fills the field exactly, while a shorter array
		// leaves the trailing bytes as they were.
		int length = txnCode.length < this.txnCode.length ? txnCode.length : this.txnCode.length;
		System.arraycopy(txnCode, 0, this.txnCode, 0, length);
	}

	@Override
	public String toString() {
		String str = "FtQryFileDateReqData[";
		str += "txnCode=" + new String(txnCode).trim() + "]";
		return str;
	}

}
