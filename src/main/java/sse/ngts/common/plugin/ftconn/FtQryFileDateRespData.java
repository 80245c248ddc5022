/*
 * File-date query response: a six-byte transaction code followed by an eight-byte file date.
 * fillBuffer and parse handle the two fields in the same order, and the setters copy into the
 * fixed arrays instead of replacing them.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

/**
 * 文件日期查询响应
 *
 */
public class FtQryFileDateRespData implements FtNetData {
	// 响应交易码
	private byte[] txnCode = new byte[6];
	// 文件日期
	private byte[] fileDate = new byte[8];

	@Override
	public void fillBuffer(ByteBuffer buffer) {
		buffer.put(this.txnCode);
		buffer.put(this.fileDate);
	}

	@Override
	public int length() {
		// 6 bytes of code plus 8 bytes of date.
		return 14;
	}
	
	@Override
	public void parse(ByteBuffer in) {
		// Both fields are read only when some byte remains, so an empty body leaves both as zeros;
		// a partial body of fewer than 14 bytes makes get throw.
		if (in.remaining() > 0) {
			in.get(txnCode);
			in.get(fileDate);
		}
	}
	
	@Override
	public String toString() {
		String str = "FtQryFileDateRespData[";
		str += "txnCode=" + new String(txnCode).trim() + ",";
		str += "fileDate=" + new String(fileDate).trim() + "]";
		return str;
	}

	public byte[] getFileDate() {
		return fileDate;
	}

	public void setFileDate(byte[] fileDate) {
		// Copies at most 8 bytes; a shorter input leaves the remaining date bytes unchanged.
		int length = fileDate.length < this.fileDate.length ? fileDate.length : this.fileDate.length;
		System.arraycopy(fileDate, 0, this.fileDate, 0, length);
	}

	public byte[] getTxnCode() {
		return txnCode;
	}

	public void setTxnCode(byte[] txnCode) {
		int length = txnCode.length < this.txnCode.length ? txnCode.length : this.txnCode.length;
		System.arraycopy(txnCode, 0, this.txnCode, 0, length);
	}

}
