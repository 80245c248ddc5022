/*
 * Parses a satellite file packet whose first 64 bytes are a fixed header: a 16-byte name,
 * big-endian ints for length, time and date, four single mode bytes and a 32-byte filler. Each
 * header field becomes a context attribute. The body bytes that follow then replace "data.content"
 * for the next stage.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.ByteArrayBuffer;

/**
 * 文件解析
 * 
 */
public class AbstractFileMesssageParser extends AbstractSatelliteMessageParser {
	private static final Logger log = Logger.getLogger(AbstractFileMesssageParser.class);
	final private int FILE_NAME_LEN = 16;
	final private int FILE_HEADER_LEN = 64;
	/**
	 * 16 + 4 + 4 + 4 + 4 + 32 = 64 = FILE_HEADER_LEN, so resizing any header field means changing
	 * FILE_HEADER_LEN too.
	 */
	final private int FILLER_LEN = 32;

	public AbstractFileMesssageParser() {
	}

	@Override
	public void parseHeader(final MessageContext context, final MessageParams statParams, final MessageParams params) {
		ByteBuffer in = super.createByteBuffer(context);
		if (in == null)
			throw new IllegalArgumentException("AbstractFileMesssageParser-Data must not be null");

		// set header
		context.setAttribute("header", "satellite.file");
		log.debug(ConfigureParams.getName(params) + " => AbstractFileMesssageParser: parseHeader()");

		// set fileName
		byte fileName[] = new byte[FILE_NAME_LEN];
		// Reads run in header order from position 0, and a packet shorter than 64 bytes throws
		// BufferUnderflowException. new String uses the platform charset, and trim drops padding
		// and control bytes at the ends.
		in.get(fileName);
		context.setAttribute("satellite.file.name", new String(fileName).trim());

		// set fileLenth
		int dataLenth = in.getInt();
		// The declared length must fit after the 64-byte header; a 100-byte packet allows 0 to 36.
		if (dataLenth < 0 || dataLenth > in.array().length - FILE_HEADER_LEN)
			throw new IllegalArgumentException("AbstractFileMesssageParser-File length out of range: " + dataLenth);
		context.setAttribute("satellite.file.length", new Integer(dataLenth));

		// set fileTime
		context.setAttribute("satellite.file.time", new Integer(in.getInt()));

		// set fileDate
		context.setAttribute("satellite.file.date", new Integer(in.getInt()));

		// set depressMode
		context.setAttribute("satellite.depress.mode", in.get());

		// set encryptMode
		context.setAttribute("satellite.encrypt.mode", in.get());

		// set writeMode
		context.setAttribute("satellite.write.mode", in.get());

		// set fileMode
		context.setAttribute("satellite.file.mode", in.get());

		// set filler
		byte[] filler = new byte[FILLER_LEN];
		in.get(filler);
		// The body copy below starts at offset 64 and uses the length checked above, overwriting
		// the packet in "data.content".
		context.setAttribute("satellite.filler", new String(filler).trim());

		// body content
		context.setAttribute("data.content", ByteArrayBuffer.toByteArray(in.array(), FILE_HEADER_LEN,
				((Integer) context.getAttribute("satellite.file.length")).intValue()));
	}

	@Override
	public String toString(MessageContext context) {
		// This does not call the parent toString, so satellite.id, satellite.seq and the filler
		// are left out. The casts rely on the types that parseHeader stored.
		String str = "header=" + (String) context.getAttribute("header");
		str += "satellite.file.name=" + (String) context.getAttribute("satellite.file.name") + ",";
		str += "satellite.file.length=" + (Integer) context.getAttribute("satellite.file.length") + ",";
		str += "satellite.file.time=" + (Integer) context.getAttribute("satellite.file.time") + ",";
		str += "satellite.file.date=" + (Integer) context.getAttribute("satellite.file.date") + ",";
		str += "satellite.depress.mode=" + (Byte) context.getAttribute("satellite.depress.mode") + ",";
		str += "satellite.encrypt.mode=" + (Byte) context.getAttribute("satellite.encrypt.mode") + ",";
		str += "satellite.write.mode=" + (Byte) context.getAttribute("satellite.write.mode") + ",";
		str += "satellite.file.mode=" + (Byte) context.getAttribute("satellite.file.mode") + ",";

		return str;
	}

	/**
	 * This is a no-op because all the work happens in parseHeader.
	 */
	@Override
	public void fillBuffer(final MessageContext context, final MessageParams statParams, final MessageParams params) {
	}
}
