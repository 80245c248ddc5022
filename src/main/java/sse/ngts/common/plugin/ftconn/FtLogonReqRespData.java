/*
 * Logon request/response body of a fixed 24 bytes: an 8-byte password followed by a 16-byte
 * application id, written and read in that order.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtLogonReqRespData implements FtNetData
{
	private static final short REQ_RSP_DATA_LEN = 24;
	private byte[] password = new byte[8];
	private byte[] applId = new byte[16];
	
	public FtLogonReqRespData()
	{
	}
	
	public void fillBuffer(ByteBuffer buffer)
	{
		buffer.put(password);
		buffer.put(applId);
	}
	
	public int length()
	{
		return REQ_RSP_DATA_LEN;
	}

	public void parse(ByteBuffer in)
	{
		in.get(password);
		in.get(applId);
	}
	
	public void setPassword(byte[] pwd)
	{
		// Copies at most 8 bytes; a shorter value leaves the trailing bytes unchanged, which are
		// zero unless set before.
		int length = pwd.length < password.length ? pwd.length : password.length;
		System.arraycopy(pwd, 0, password, 0, length);
	}
	public void setApplId(byte[] applicationId)
	{
		int length = applicationId.length < applId.length ? applicationId.length : applId.length;
		System.arraycopy(applicationId, 0, applId, 0, length);
	}
	
	public byte[] getPassword() {
		return password;
	}

	public byte[] getApplId() {
		return applId;
	}
}
