/*
 * A business request/response body laid out as a 2-byte type, a 2-byte data length and that many
 * data bytes. parse and fillBuffer read and write this layout. length adds the 4 header bytes to
 * usBizDataLen.
 */
package sse.ngts.common.plugin.ftconn;

import java.nio.BufferUnderflowException;

import org.apache.mina.common.ByteBuffer;

public class FtBizReqRspData implements FtNetData {

	private static final short REQ_RSP_PART_LEN = 4;

	// 业务类型
	private byte[] acBizType = new byte[2];
	// 业务数据长度
	private int usBizDataLen = 0;
	// 业务数据
	private byte[] acBizData;

	@Override
	public void fillBuffer(ByteBuffer buffer) {
		buffer.put(acBizType);
		// The length goes out as 16 bits and parse reads it back unsigned, so values up to 65535
		// round-trip.
		buffer.putShort((short) usBizDataLen);
		if (acBizData != null) {
			buffer.put(acBizData);
		}
	}

	/**
	 * Allocates a zeroed array of this length only when no data array exists yet; an existing
	 * array keeps its size.
	 */
	public void setUsBizDataLen(int usBizDataLen) {
		this.usBizDataLen = usBizDataLen;
		if (acBizData == null) {
			acBizData = new byte[usBizDataLen];
		}
	}

	@Override
	public int length() {
		// Example: 10 data bytes give 4 + 10 = 14.
		return REQ_RSP_PART_LEN + usBizDataLen;
	}

	@Override
	public void parse(ByteBuffer in) {
		// Empty input leaves every field unchanged.
		if (in.remaining() > 0) {
			in.get(acBizType);
			usBizDataLen = in.getUnsignedShort();
			// A length larger than the bytes left fails before anything is allocated.
			if (usBizDataLen > in.remaining()) {
				throw new BufferUnderflowException();
			}
			acBizData = new byte[usBizDataLen];
			in.get(acBizData, 0, usBizDataLen);
		}
	}

	public void setAcBizType(byte[] acBizType) {
		int length = acBizType.length < this.acBizType.length ? acBizType.length : this.acBizType.length;
		System.arraycopy(acBizType, 0, this.acBizType, 0, length);
	}

	public void setAcBizData(byte[] acBizData) {
		usBizDataLen = acBizData.length;
		this.acBizData = new byte[usBizDataLen];
		System.arraycopy(acBizData, 0, this.acBizData, 0, usBizDataLen);
	}

	public byte[] getAcBizData() {
		return acBizData;
	}
}
