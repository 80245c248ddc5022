/*
 * Decodes a sub-task header from the raw bytes that createByteBuffer yields for the context. Four
 * ints are read in order: id, sequence, payload length and message number. Each is stored as a
 * context attribute, and the payload that follows them is copied out as data.content. The tag
 * "satellite.subtask" is recorded so that later steps know which layout was read.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.ByteArrayBuffer;

public abstract class AbstractSubTaskMessageParser extends
		AbstractSatelliteMessageParser {

	private final static Logger log = Logger
			.getLogger(AbstractSubTaskMessageParser.class);

	@Override
	public void parseHeader(MessageContext context, MessageParams statParams,
			MessageParams params) {
		ByteBuffer in = super.createByteBuffer(context);
		if (in == null) {
			throw new IllegalArgumentException(
					"SubTaskMessageParser-Data must not be null");
		}
		context.setAttribute("header", "satellite.subtask");
		// Each getInt advances the buffer by 4 bytes, so after these four reads the payload begins
		// at byte 16.
		context.setAttribute("satellite.id", new Integer(in.getInt()));
		context.setAttribute("satellite.seq", new Integer(in.getInt()));
		int dataLength = in.getInt();
		context.setAttribute("satellite.data.length", new Integer(dataLength));
		context.setAttribute("satellite.message.number", new Integer(in.getInt()));
		// The attributes are already set when this check runs, but data.content is set only if the
		// length fits. For example, a length of 100 with 100 bytes remaining passes, while 101
		// throws.
		if (dataLength < 0 || dataLength > in.remaining()) {
			throw new IllegalArgumentException(
					"SubTaskMessageParser-Data length " + dataLength
							+ " exceeds available " + in.remaining());
		}
		// The offset 16 is the 4 x 4 header bytes, counted from the start of the backing array.
		context.setAttribute("data.content", ByteArrayBuffer.toByteArray(in
				.array(), 16,
				((Integer) context.getAttribute("satellite.data.length")).intValue()));
		log.debug(ConfigureParams.getName(params) + " => set MessageContext value");
	}

	@Override
	public void fillBuffer(MessageContext context, MessageParams statParams,
			MessageParams params) {

	}

	@Override
	public String toString(MessageContext context) {
		StringBuilder builder = new StringBuilder();
		// Both attributes are unboxed with intValue, so parseHeader must have run on this context
		// first; otherwise this throws NullPointerException.
		builder.append(super.toString(context)).append("satellite.data.length")
				.append("=").append(
						((Integer) context.getAttribute("satellite.data.length"))
								.intValue()).append(",");
		builder.append("satellite.message.number").append("=").append(
				((Integer) context.getAttribute("satellite.message.number")).intValue());
		return builder.toString();
	}

}
