/*
 * Frames the byte stream into FtNetMsg objects and back for a MINA demultiplexing codec, and
 * registers the one instance as both encoder and decoder. Each frame starts with a two-byte
 * unsigned length that counts the whole frame, this prefix included. decodable peeks at that
 * prefix to accept, wait for or refuse a frame. decode then calls parseMessage repeatedly; each
 * call turns one complete frame into a message and uses checkPosition to realign the buffer to the
 * frame end.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.DemuxingProtocolCodecFactory;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.apache.mina.filter.codec.demux.MessageEncoder;

import sse.ngts.common.core.ngts.NgtsConstant;

public class FtNetCodecFactory extends DemuxingProtocolCodecFactory implements MessageEncoder, MessageDecoder, NgtsConstant
{
    private static final Logger log = Logger.getLogger(FtNetCodecFactory.class);

    private static final int FIELD_MSG_LEN_LENGTH = 2;

    /**
     * Static, so every instance shares it; each constructor adds the same three classes, which the
     * HashSet keeps only once.
     */
    private static final Set<Class<?>> msgTypes;
    
    static
    {
        msgTypes = new HashSet<Class<?>>();
    }
    
    private byte direction = FtNetData.DIRECTION_RESPONSE;

	public FtNetCodecFactory()
	{
		this(FtNetData.DIRECTION_RESPONSE);
	}
    
    public FtNetCodecFactory(byte direction)
    {
		this.direction = direction;
		
		msgTypes.add(FtNetMsg.class);
		msgTypes.add(FtNetMsgReqRsp.class);
		msgTypes.add(FtNetMsgMgt.class);

		super.register((MessageEncoder) this);
		super.register((MessageDecoder) this);
	}

    public MessageDecoderResult decodable(IoSession session, ByteBuffer in) 
    {
    	// If the size of header is not read.
    	if (in.remaining() < FIELD_MSG_LEN_LENGTH) 
    	{
    		return MessageDecoderResult.NEED_DATA;
    	}
    	
    	// mark/reset keeps this check from consuming bytes, because decode must read the frame
    	// from its start.
    	in.mark();
    	// Message length
    	int msgLength = in.getUnsignedShort(); 
    	in.reset();
    	// if invalid length or beyonds the messaged defined
    	if (msgLength == 0 || msgLength > 4096)
    	{
    		log.error("Fatal invalid message received, close the session. the msg length is "
    				+ msgLength);
    		return MessageDecoderResult.NOT_OK;
    	} else if (msgLength > in.remaining()) 
    	{
    		return MessageDecoderResult.NEED_DATA;
    	} else 
    	{
    		return MessageDecoderResult.OK;
    	}
	}

	public MessageDecoderResult decode(IoSession session, ByteBuffer in,
			ProtocolDecoderOutput out) throws Exception 
	{
		int messageCount = 0;
		// Each parseMessage call yields at most one frame, so this loop drains every complete
		// frame already buffered.
		while (parseMessage(in, out)) 
		{
			messageCount++;
		}
		if (messageCount > 0) 
		{
			return MessageDecoderResult.OK;
		} else 
		{
			return MessageDecoderResult.NEED_DATA;
		}
	}

	public void encode(IoSession session, Object message,
			ProtocolEncoderOutput out) throws Exception 
	{
		if (message instanceof FtNetMsg) 
		{
			FtNetMsg ftm = (FtNetMsg) message;
			ByteBuffer buffer = ftm.getByteBuffer();
			int length = ftm.length();
			// getByteBuffer sizes the buffer to length(), so a mismatch means the body wrote a
			// different number of bytes than its length() reports.
			if (buffer.remaining() == length) 
			{
				out.write(buffer);
			} else 
			{
				throw new ProtocolCodecException(
						"Invalid length for message " + message + ","
								+ "length =" + length + " but "
								+ buffer.remaining() + " bytes available!");
			}
			return;
		}

		throw new ProtocolCodecException(
				"Invalid FtNetMsg message object type: "
						+ message.getClass());
	}

	public void finishDecode(IoSession session, ProtocolDecoderOutput out)
			throws Exception 
	{
	}

	private FtNetMsg getMessage(ByteBuffer in, int length) 
	{
		try 
		{
			// This mark is required: parseMsg reads the header and then resets to it before
			// reparsing, and the catch branch resets to it to dump the raw frame.
			in.mark();
			return FtNetMsg.parseMsg(in);
		} catch (Throwable t) 
		{
			// Reading exactly length bytes for the hex dump also moves the position to the frame
			// end.
			FtNetDataAdapter ftd = new FtNetDataAdapter(length);
			in.reset();
			ftd.parse(in);
			log.warn("Invalid FtNetMsg received: length=" + length +
					", msg=" + ftd.toDetailString() + ": ",t);
			return null;
		}
	}

	public Set<Class<?>> getMessageTypes() 
	{
		return msgTypes;
	}

	private boolean parseMessage(ByteBuffer in, ProtocolDecoderOutput out)
			throws ProtocolCodecException 
	{
		try 
		{
			boolean messageFound = false;

			if (in.remaining() < FIELD_MSG_LEN_LENGTH) 
			{
				return messageFound;
			}

			while (in.hasRemaining() && (!messageFound)) 
			{
				int msgLength = in.getUnsignedShort(in.position());

				// A zero length would never move the position: decodable refuses it on the next call.
				if (msgLength == 0 || in.remaining() < msgLength) 
				{ // not enough data
					return messageFound;
				}

				int pos = in.position();
				in.get(pos + FIELD_MSG_LEN_LENGTH);
				FtNetMsg message = getMessage(in, msgLength);

				out.write(message);

				messageFound = true;
				// Realigns the buffer to the frame end when parsing the message consumed more or
				// fewer bytes than the prefix declared.
				checkPosition(in, msgLength, pos, message);
			}
			return messageFound;
		} catch (Throwable t) 
		{
			if (t instanceof ProtocolCodecException) 
			{
				throw (ProtocolCodecException) t;
			} else 
			{
				throw new ProtocolCodecException(t);
			}
		}
	}

	private void checkPosition(ByteBuffer in, int msgLength, int origPos, Object obj) 
	{
		// Example: msgLength 60 with 48 bytes consumed skips the remaining 12, so the next frame
		// starts at its length prefix.
		int diff = in.position() - origPos;
		if (diff != msgLength) 
		{
			int skip = msgLength - diff;
			in.skip(skip);
			log.info("message len: " + msgLength);
			log.warn("Skipped " + skip + " bytes to avoid confusion: " + obj);
		}
	}
}
