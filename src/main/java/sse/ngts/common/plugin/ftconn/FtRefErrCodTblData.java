/*
 * Error table record: a two-byte error code followed by an eighty-two-byte description, written
 * and read in that order.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

/**
 * 〈错误代码定义〉
 */
public class FtRefErrCodTblData implements FtNetData {
	//错误代码
	private int errorCode;
	//错误描述
	private byte[] errorCodeTxt = new byte[82];

	public void fillBuffer(ByteBuffer buffer) {
		// Only the low 16 bits are written, e.g. 65537 goes out as 1.
		buffer.putShort((short) errorCode);
		buffer.put(this.errorCodeTxt);
	}

	public int length() {
		// 2 bytes of code plus 82 bytes of text.
		return 84;
	}

	public void parse(ByteBuffer in) {
		// Read unsigned, so the code is always in the range 0 to 65535; no remaining check is
		// made, so a short buffer throws.
		this.errorCode = in.getUnsignedShort();
		in.get(this.errorCodeTxt);
	}

	/**
	 * Builds a new record from the buffer's current position and advances past its 84 bytes.
	 */
	public static FtRefErrCodTblData parseMsg(ByteBuffer in) {
		FtRefErrCodTblData msg = new FtRefErrCodTblData();
		msg.parse(in);
		return msg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public byte[] getErrorCodeTxt() {
		return errorCodeTxt;
	}

	public void setErrorCodeTxt(byte[] errorCodeTxt) {
		// Copies at most 82 bytes; a shorter input leaves the trailing bytes unchanged.
		int length = errorCodeTxt.length < this.errorCodeTxt.length ? errorCodeTxt.length
				: this.errorCodeTxt.length;
		System.arraycopy(errorCodeTxt, 0, this.errorCodeTxt, 0, length);
	}


	public String toString() {
		return "[" + FtRefErrCodTblData.class.getSimpleName()
				+ ",errorCode=" + String.valueOf(this.errorCode)
				+ ",errorCodeTxt=" + new String(this.errorCodeTxt).trim() + "]";
	}
}
