package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

/**
 * Contract for wire parts: length() must equal the bytes fillBuffer writes and parse reads.
 */
public interface FtNetData
{
	public static final  byte DIRECTION_REQUEST = 0;
	public static final  byte DIRECTION_RESPONSE = 1;
	
	/**
	 * Platform line separator used in toString output.
	 */
	public static final String _ls = System.getProperty("line.separator");
	
	/**
	 * Append the corresponding byte of binary stream of message to ByteBuffer
	 * @param buffer ByteBuffer
	 */
	public void fillBuffer(ByteBuffer buffer);
	public int length();
	public void parse(ByteBuffer in);
}
