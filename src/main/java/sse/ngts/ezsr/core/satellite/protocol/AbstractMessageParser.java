/*
 * Base for parsers that read the raw packet bytes from the "data.content" context attribute,
 * either as a ByteBuffer or as the array itself.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.nio.ByteBuffer;

import sse.ngts.ezsr.core.satellite.context.MessageContext;

/**
 * 报文解析器模块化抽象
 * 
 */
public abstract class AbstractMessageParser implements MessageParser {
	public AbstractMessageParser() {
	}

	public ByteBuffer createByteBuffer(final MessageContext context) {
		byte data[] = (byte[]) context.getAttribute("data.content");
		if (data == null)
			return null;
		// wrap shares the array rather than copying it; the buffer starts at position 0, and
		// writes through either one show in the other.
		return ByteBuffer.wrap(data);
	}

	public byte[] createByte(final MessageContext context) {
		byte data[] = (byte[]) context.getAttribute("data.content");

		return data;
	}

	public String toString(MessageContext context) {
		String str = "header=" + context.getAttribute("header") + ",";
		return str;
	}
}
