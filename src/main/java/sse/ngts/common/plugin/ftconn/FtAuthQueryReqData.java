/*
 * An empty request body: fillBuffer and parse move no bytes, and length reports REQ_DATA_LEN,
 * which is zero.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtAuthQueryReqData implements FtNetData {

	/** 请求数据长度 */
	private static final short REQ_DATA_LEN = 0;
	@Override
	public void fillBuffer(ByteBuffer buffer) {
	}

	@Override
	public int length() {
		return REQ_DATA_LEN;
	}

	@Override
	public void parse(ByteBuffer in) {
		
	}
	

}
