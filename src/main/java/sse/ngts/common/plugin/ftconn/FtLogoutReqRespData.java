/*
 * Logout request/response body with no bytes: fillBuffer and parse do nothing, so the message
 * consists of its headers alone.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtLogoutReqRespData implements FtNetData
{
	private static final short REQ_RSP_DATA_LEN = 0;
	public FtLogoutReqRespData()
	{
	}
	
	public void fillBuffer(ByteBuffer buffer)
	{
	}
	
	public int length()
	{
		return REQ_RSP_DATA_LEN;
	}

	public void parse(ByteBuffer in)
	{
	}
}
