/*
 * Holds one downloaded-file descriptor as a fixed 40-byte record and converts it to and from a
 * MINA ByteBuffer. fillBuffer and parse walk the same field order: six byte arrays of 5, 1, 2, 5,
 * 15 and 8 bytes, then a 4-byte size. Those two methods and the constant in length must therefore
 * change together. The setters copy into the preallocated arrays instead of replacing them, so
 * every field keeps its wire width.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtDownFileData implements FtNetData {

    private byte[] reptPbuId = new byte[5];  //报送营业部代码
    private byte[] fileType = new byte[1];  //文件类型 A:成交回报 B:持仓明细 D:资金流水
    private byte[] reptType = new byte[2]; //报送文件类型 00为正常报送文件 99为对账不平文件（只在异常情况下出现）
    private byte[] reptEngName = new byte[5];  //报送文件名称（英文）
    private byte[] reptChnName = new byte[15];  //报送文件名称（中文）
    private byte[] reptDate = new byte[8];   //YYYYMMDD
    private long rptSize;  //文件大小

    public void fillBuffer(ByteBuffer buffer) {

        buffer.put(this.reptPbuId);
        buffer.put(this.fileType);
        buffer.put(this.reptType);
        buffer.put(this.reptEngName);
        buffer.put(this.reptChnName);
        buffer.put(this.reptDate);
        // The size is held as a long but goes on the wire as a 4-byte int, so only its low 32 bits
        // are sent.
        buffer.putInt((int) this.rptSize);
    }

    public int length() {

        // 36 bytes of arrays plus the 4-byte size; keep this in step with fillBuffer and parse.
        return 40;
    }

    public void parse(ByteBuffer in) {

        in.get(reptPbuId);
        in.get(fileType);
        in.get(reptType);
        in.get(reptEngName);
        in.get(reptChnName);
        in.get(reptDate);
        // getInt is a signed 4-byte read, so the restored size always lies in the int range.
        this.rptSize = in.getInt();
    }

    /**
     * Builds a fresh record and consumes exactly 40 bytes from the buffer's current position.
     */
    public static FtDownFileData parseMsg(ByteBuffer in) {

        FtDownFileData msg = new FtDownFileData();
        msg.parse(in);

        return msg;
    }

	public byte[] getFileType() {
		return fileType;
	}

	public byte[] getReptType() {
		return reptType;
	}

	public byte[] getReptPbuId() {
		return reptPbuId;
	}

	public byte[] getReptDate() {
		return reptDate;
	}

	public long getRptSize() {
		return rptSize;
	}

	public byte[] getReptEngName() {
		return reptEngName;
	}

	public byte[] getReptChnName() {
		return reptChnName;
	}
	
    public void setReptPbuId(byte[] reptPbuId) {
    	// Copies at most the field's width. A 10-byte input keeps only its first 5 bytes. A 3-byte
    	// input overwrites bytes 0 to 2, while bytes 3 and 4 keep what they held, which is zero on
    	// a new object. The other setters follow the same rule.
    	int len = reptPbuId.length < this.reptPbuId.length ? reptPbuId.length :
    		this.reptPbuId.length;
		System.arraycopy(reptPbuId, 0, this.reptPbuId, 0, len);
	}
    
    public void setFileType(byte[] fileType) {
    	int len = fileType.length < this.fileType.length ? fileType.length :
    		this.fileType.length;
		System.arraycopy(fileType, 0, this.fileType, 0, len);
	}

	public void setReptType(byte[] reptType) {
		int len = reptType.length < this.reptType.length ? reptType.length :
    		this.reptType.length;
		System.arraycopy(reptType, 0, this.reptType, 0, len);
	}
 
	public void setReptDate(byte[] reptDate) {
    	int len = reptDate.length < this.reptDate.length ? reptDate.length :
    		this.reptDate.length;
		System.arraycopy(reptDate, 0, this.reptDate, 0, len);
	}
    
    public void setReptEngName(byte[] reptEngName) {
		int len = reptEngName.length < this.reptEngName.length ? reptEngName.length :
    		this.reptEngName.length;
		System.arraycopy(reptEngName, 0, this.reptEngName, 0, len);
	}


	public void setReptChnName(byte[] reptChnName) {
		int len = reptChnName.length < this.reptChnName.length ? reptChnName.length :
    		this.reptChnName.length;
		System.arraycopy(reptChnName, 0, this.reptChnName, 0, len);
	}
	
    public void setRptSize(long rptSize) {
		this.rptSize = rptSize;
	}

	public String toString(){
    	
        // Each field is decoded with the platform default charset and trimmed, so zero-filled or
        // space-padded fields print short.
        String o = "reptPbuId=" + new String(this.reptPbuId).trim() +
                " fileType=" + new String(this.fileType).trim() +
                " reptType=" + new String(this.reptType).trim() +
                " reptDate=" + new String(this.reptDate).trim() +
                " reptEngName=" + new String(this.reptEngName).trim() +
                " reptChnName=" + new String(this.reptChnName).trim() +
                " rptSize=" + rptSize;
     
    	return o;
    }
}
