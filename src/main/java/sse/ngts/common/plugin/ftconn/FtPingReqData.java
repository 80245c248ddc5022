/*
 * Heartbeat request with an empty body: its length is zero, and writing or parsing leaves the
 * buffer untouched.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

/**
 * 〈心跳请求〉
 */
public class FtPingReqData implements FtNetData {
	//请求消息长度
	private static final short REQ_DATA_LEN = 0;

	public void fillBuffer(ByteBuffer buffer) {
		// 心跳请求无数据体
	}

	public int length() {
		return REQ_DATA_LEN;
	}

	public void parse(ByteBuffer in) {
		// 心跳请求无数据体
	}
}
