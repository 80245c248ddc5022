/*
 * Opaque body that holds raw bytes without interpreting them, used where no typed body applies or
 * where a frame must be dumped. parse fills exactly length bytes, toString stays terse, and
 * toDetailString prints the bytes in hex.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

import sse.ngts.common.core.util.HexUtils;

public class FtNetDataAdapter implements FtNetData
{
	private byte[] data;
	private int length;
	
	public FtNetDataAdapter(byte[] data)
	{
		this.length = data.length;
		this.data = data;
	}
	
	public FtNetDataAdapter(int length)
	{
		this.length = length;
		this.data = new byte[length];
	}
	
	public void fillBuffer(ByteBuffer buffer)
	{
		buffer.put(data);
	}
	
	public byte[] getData()
	{
		return data;
	}
	
	public int length()
	{
		return length;
	}

	public void parse(ByteBuffer in)
	{
		in.get(data);
	}

	public String toString()
	{
		return "[]";
	}
	public String toDetailString()
	{
		return "FtNetDataAdapter["
        	+ HexUtils.byteArrayToHex(data) + "]";
	}
}
