/*
 * Holds a fixed 5-byte ID as a message body: fillBuffer writes all 5 bytes, length is always 5,
 * and parse reads nothing.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtAuthReqRespData implements FtNetData {

	private byte[] pbuId = new byte[5];
	@Override
	public void fillBuffer(ByteBuffer buffer) {
		buffer.put(pbuId);
	}

	@Override
	public int length() {
		return pbuId.length;
	}

	@Override
	public void parse(ByteBuffer in) {

	}
	
	/**
	 * Copies at most 5 bytes, so 3 input bytes change only the first 3.
	 */
	public void setPbuId(byte[] pbuId) {
		int length = pbuId.length < this.pbuId.length ? pbuId.length : this.pbuId.length; 
		System.arraycopy(pbuId, 0, this.pbuId, 0, length);
	}
	
	public byte[] getPbuId() {
		return pbuId;
	}
	@Override
	public String toString(){
		// trim strips leading and trailing control bytes and spaces.
		return "pbuId="+new String(pbuId).trim();
	}

}
