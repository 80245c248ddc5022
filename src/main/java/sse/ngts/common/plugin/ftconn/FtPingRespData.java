/*
 * Heartbeat response whose eight-byte body carries the server's current time, written and read as
 * raw bytes.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

/**
 * 〈心跳回应〉
 */
public class FtPingRespData implements FtNetData {
	//响应消息长度
	private static final short RESP_DATA_LEN = 8;
	//服务端的当前系统时间
	private byte[] curTime = new byte[8];

	public void fillBuffer(ByteBuffer buffer) {
		buffer.put(curTime);
	}

	public int length() {
		return RESP_DATA_LEN;
	}

	public void parse(ByteBuffer in) {
		// An empty buffer leaves curTime as zeros; otherwise get needs all 8 bytes to be present,
		// or it throws BufferUnderflowException.
		if (in.remaining() > 0) {
			in.get(curTime);
		}
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("FtPingRespData[");
		buffer.append(new String(curTime));
		buffer.append(_ls);
		buffer.append("\t]");

		return buffer.toString();
	}
}
