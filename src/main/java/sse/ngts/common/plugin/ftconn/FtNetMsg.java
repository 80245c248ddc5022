/*
 * Base wire message: a 32-byte architecture header whose first field is the total message length,
 * then a sub-header in subclasses, then a body. parseMsg reads the header once to choose
 * FtNetMsgReqRsp or FtNetMsgMgt from the first transaction-code byte, resets to the caller's mark,
 * and lets the chosen type parse everything again. parse derives the body size as msgLen minus
 * getHeaderLength, which subclasses enlarge, and asks FtNetUtils for the matching body type.
 * getByteBuffer stamps the total length into the header before serializing.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.log4j.Logger;
import org.apache.mina.common.ByteBuffer;

import sse.ngts.common.core.util.HexUtils;

public class FtNetMsg implements FtNetData 
{
	private static final Logger log = Logger.getLogger(FtNetMsg.class);
	private static final long serialVersionUID = -3567888790121849217L;
	public static final int ENV_NO_LEN = 2;
	public static final int TXN_COD_LEN = 6;

	public static final short UNSIGNED_SHORT_LEN = 2;
	public static final short LONG_LEN = 4;
	public static final short UNIX_CHAR_LEN = 1;
	
	public static final short FT_ARCH_HDR_LEN = 32;
				
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_REQRESP = 1;
	public static final int TYPE_MANAGEMENT = 2;
	
	protected ArchHdr archHdr = null;
	protected FtNetData data = null;

	public FtNetMsg()
	{
		archHdr = new ArchHdr();
		data = null;
	}

	public FtNetMsg(String txnCod, FtNetData data)
	{
		archHdr = new ArchHdr();
		// Copies exactly six bytes, so txnCod must encode to at least six bytes; any further bytes
		// are ignored.
		System.arraycopy(txnCod.getBytes(), 0, archHdr.txnCod, 0, TXN_COD_LEN);
		this.data = data;
	}
	
	public void fillBuffer(ByteBuffer buffer)
	{
		archHdr.fillBuffer(buffer);
		data.fillBuffer(buffer);
	}
	
	public FtNetData getData()
	{
		return data;
	}
	
	public byte[] getTxnCod()
	{
		return archHdr.txnCod;
	}
	
	public byte[] getEnvNo()
	{
		return archHdr.envNo;
	}
	public int getHeaderLength()
	{
		return archHdr.length();
	}
	public int getUpDevId()
	{
		return archHdr.upDevId;
	}
	public void setUpDevId(int upDevId)
	{
		archHdr.upDevId = upDevId;
	}
	public int length()
	{
		// Header plus body, where a null body counts as zero.
		return this.getHeaderLength() + (data == null ? 0 : data.length());
	}
	public ByteBuffer getByteBuffer()
    {
		// msgLen must be set before filling so that the header's first two bytes carry the total
		// frame length, which the decoder reads as its prefix.
		archHdr.msgLen = this.length();
        ByteBuffer buffer = ByteBuffer.allocate(archHdr.msgLen);
        
        this.fillBuffer(buffer);
        buffer.flip();
        buffer.position(0);
        return buffer;
    }

	public static FtNetMsg parseMsg(ByteBuffer in) throws Exception
	{
		FtNetMsg fnm = null;
		
		ArchHdr archHdr = new ArchHdr();
		
		archHdr.parse(in);		
		// Returns to the mark set by the caller, which must sit at the frame start, so the chosen
		// subclass parses the header again from the beginning.
		in.reset();
		
		int result = FtNetMsg.tellTypeByTxnCod(archHdr.txnCod);
		if(FtNetMsg.TYPE_REQRESP == result)
		{
			fnm = new FtNetMsgReqRsp();
		} else if(FtNetMsg.TYPE_MANAGEMENT == result )
		{
			fnm = new FtNetMsgMgt();
		} else
		{
			throw new Exception("Invalid BeNetMsg archHdr.txnCod = " + new String(archHdr.txnCod));
		}
		fnm.parse(in);
		return fnm;
	}
	public static int tellTypeByTxnCod(byte[] txnCod)
    {
    	int type = FtNetMsg.TYPE_UNKNOWN;
    	// Only the first code byte decides: '0', 'E', '2', '3' and 'P' give request/response, '9'
    	// gives management, and anything else gives unknown.
    	switch(txnCod[0])
    	{
    		case '0' : 
         			type = FtNetMsg.TYPE_REQRESP;
         			break;
         		case 'E' :
    			type = FtNetMsg.TYPE_REQRESP;
    			break;
    		case '2' :
    			type = FtNetMsg.TYPE_REQRESP;
    			break;
     		case '3' :
			    type = FtNetMsg.TYPE_REQRESP;
			    break;    			 			
    		case 'P' :
			    type = FtNetMsg.TYPE_REQRESP;
			    break;
    		case '9' :
			    type = FtNetMsg.TYPE_MANAGEMENT;
			    break;
			default:
		}
    	return type;
    }
	public void parse(ByteBuffer in)
	{
		archHdr.parse(in);
		this.parseSubHdr(in);
		// Example: a request/response frame with msgLen 72 has 48 header bytes and a 24-byte body;
		// a msgLen of 40 is below 48 and gets an empty body instead.
		if (archHdr.msgLen < this.getHeaderLength())
		{
			log.warn("Invalid message length: " + archHdr.msgLen + "," 
					+ this.getHeaderLength());
			this.data = new FtNetDataAdapter(0);
		} else
		{	
			this.data = FtNetUtils.createDataByTxnCod(archHdr.txnCod, 
				archHdr.msgLen - this.getHeaderLength());
		}
		
		try
		{
			// Body parse failures are only logged, and the buffer position may then be off; the
			// codec's checkPosition corrects it.
			this.data.parse(in);
		} catch(Throwable t)
		{
			log.error("Fail to parse " + this.data.getClass().getSimpleName() + 
					"{data[" + this.data + "]}: ", t);
		}
	}
	
	protected void parseSubHdr(ByteBuffer in)
	{
	}
	
	public String toString()
	{
		return "FtNetMsg[archHdr: " + archHdr + ";data: " + data + "]";
	}
	
	/**
	 * Field order must match between fillBuffer and parse: six unsigned shorts, three unsigned
	 * ints, a 2-byte env number and a 6-byte code, 32 bytes in total.
	 */
	static class ArchHdr implements FtNetData
	{
		protected int msgLen;
		private int dwDevId;			/*DW Device ID*/                    
		private int mdDevId;                     /*MD Device ID*/  
		private int upDevId;                     /*UP Device ID*/  
		private int setId;                       /*DW Set ID*/  
		private int dwSlotId;                    /*DW SLOT ID*/                           
		private long mdSlotId;                  /*MD SLOT ID*/                           
		private long upSlotId;                  /*UP SLOT ID*/    
		private long archFlg;                    /*ARCHIVE FLAG*/                         
		private byte[] envNo = new byte[ENV_NO_LEN];
		private byte[] txnCod = new byte[TXN_COD_LEN];                 /*TRANSACTION CODE*/
		
		public void fillBuffer(ByteBuffer buffer)
		{
			// Values are cut to the field width when written, so an msgLen above 65535 would wrap.
			buffer.putShort((short)msgLen);
			buffer.putShort((short)dwDevId);
			buffer.putShort((short)mdDevId);
			buffer.putShort((short)upDevId);
			buffer.putShort((short)setId);
			buffer.putShort((short)dwSlotId);
			buffer.putInt((int)mdSlotId);
			buffer.putInt((int)upSlotId);
			buffer.putInt((int)archFlg);
			buffer.put(envNo);
			buffer.put(txnCod);
		}
		
		public int length()
		{
			return  FT_ARCH_HDR_LEN;
		}

		public void parse(ByteBuffer in)
		{
			msgLen = in.getUnsignedShort();
			dwDevId = in.getUnsignedShort();
			mdDevId = in.getUnsignedShort();
			upDevId = in.getUnsignedShort();
			setId = in.getUnsignedShort();
			dwSlotId = in.getUnsignedShort();
			mdSlotId = in.getUnsignedInt();
			upSlotId = in.getUnsignedInt();
			archFlg = in.getUnsignedInt();
			in.get(envNo);
			in.get(txnCod);
		}
		
		public String toString()
		{
			return "ArchHdr{msgLen=" + msgLen +
				",dwDevId=" + dwDevId +
				",mdDevId=" + mdDevId +
				",upDevId=" + upDevId +
				",setId=" + setId + 
				",dwSlotId=" + dwSlotId + 
				",mdSlotId=" + mdSlotId + 
				",upSlotId=" + upSlotId + 
				",archFlg="  + archFlg + 
				",envNo=" + HexUtils.byteArrayToHex(envNo) +
				",txnCod=" + new String(txnCod)+ 
				"}";
		}
	}
}
