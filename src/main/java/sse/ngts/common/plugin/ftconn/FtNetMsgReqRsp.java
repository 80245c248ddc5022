/*
 * Request/response message: a 16-byte ReqRspHdr holding a completion code, PBU id and trader id
 * sits between the architecture header and the body. This raises the header length to 48, so the
 * body size is msgLen minus 48. fillBuffer and parseSubHdr keep that order in both directions.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtNetMsgReqRsp extends FtNetMsg
{
	private static final short FT_REQRSP_HDR_LEN = 16;

	private ReqRspHdr reqRspHdr = null;
	
	protected FtNetMsgReqRsp()
	{
		reqRspHdr = new ReqRspHdr();
	}
	public FtNetMsgReqRsp(String txnCod, FtNetData data)
	{
		super(txnCod, data);	
		reqRspHdr = new ReqRspHdr();
	}

	public void fillBuffer(ByteBuffer buffer)
	{
		archHdr.fillBuffer(buffer);
		reqRspHdr.fillBuffer(buffer);
		data.fillBuffer(buffer);
	}

	public void setComplCod(int code)
	{
		if (reqRspHdr == null)
		{
			return;
		}
		reqRspHdr.complCod = code;
	}
	public int getComplCod()
	{
		if (reqRspHdr == null)
		{
			return -1;
		}
		int cod =reqRspHdr.complCod;
		byte[] txnCod = this.getTxnCod();
		// The header code is overridden for some transaction codes: a first byte of '0' reports
		// 508 and 'E' reports 507, so isSuccessful is false for those messages whatever the header
		// holds.
		if(txnCod[0] == '0')
		{
			cod = 508;
		} else if(txnCod[0] == 'E')
		{
			cod = 507;
		}
		return cod;
	}
	
	public int getHeaderLength()
	{
		return super.getHeaderLength() + FT_REQRSP_HDR_LEN;
	}
	public byte[] getPbu()
	{
		return reqRspHdr.pbuId;
	}
	public byte[] getTraderId()
	{
		return reqRspHdr.traderId;
	}
	public ReqRspHdr getReqRspHdr()
	{
		return reqRspHdr;
	}
	
	public boolean isSuccessful()
	{
		return this.getComplCod() == 1;
	}

	protected void parseSubHdr(ByteBuffer in)
	{
		reqRspHdr.parse(in);
	}
	
	public String toString()
	{
		return "FtNetMsgReqResp[" + 
			"archHdr: " + archHdr +
			(reqRspHdr == null ? 
				"" : 
				";reqRspHdr: " + reqRspHdr) +
			";data: " + data + "]";
	}
	
	/**
	 * Sixteen bytes on the wire, in this order: a 2-byte unsigned completion code, a 5-byte PBU
	 * id, a 6-byte trader id and 3 filler bytes.
	 */
	public class ReqRspHdr implements FtNetData
	{
		private int complCod;
		private byte[] pbuId = new byte[5]; /* parmas.PBU*/
		private byte[] traderId = new byte[6];
		private byte[] filler3 = new byte[3];                  

		public void fillBuffer(ByteBuffer buffer)
		{
			// The code is cut to 16 bits when written; for example, 70000 goes out and parses back
			// as 4464.
			buffer.putShort((short)complCod);
			buffer.put(pbuId);
			buffer.put(traderId);
			buffer.put(filler3);	
		}

		public int length()
		{
			return FT_REQRSP_HDR_LEN;
		}
		
		public void parse(ByteBuffer in)
		{
			this.complCod = in.getUnsignedShort();
			in.get(pbuId);
			in.get(traderId);
			in.get(filler3);
		}

		public byte[] getFiller3()
		{
			return filler3; 
		}

		public String toString()
		{
			return "ReqRspHdr{comlCod=" + complCod +
				",pbuId=" + new String(pbuId) +
				",traderId=" + new String(traderId) +
				",filler3=" + new String(filler3) +
				"}";
		}
		
		public void setPbuId(byte[] pbuId) {
			// Copies at most the field width; shorter input leaves the trailing bytes unchanged.
			int length = pbuId.length < this.pbuId.length ? pbuId.length : this.pbuId.length;
			System.arraycopy(pbuId, 0, this.pbuId, 0, length);
		}

		public void setTraderId(byte[] traderId) {
			int length = traderId.length < this.traderId.length ? traderId.length : this.traderId.length;
			System.arraycopy(traderId, 0, this.traderId, 0, length);
		}

		public void setFiller3(byte[] filler3) {
			int length = filler3.length < this.filler3.length ? filler3.length : this.filler3.length;
			System.arraycopy(filler3, 0, this.filler3, 0, length);
		}

	}
}
