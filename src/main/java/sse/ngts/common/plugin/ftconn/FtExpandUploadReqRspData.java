/*
 * One upload packet: a 34-byte header optionally followed by file content. The header holds a
 * 24-byte file name, a 1-byte flag, two 4-byte points and a 1-byte response flag. fillBuffer
 * writes the header and any content. parse reads the header, then sizes the content from dataLen,
 * because the packet itself carries no length field; dataLen must therefore be set before parse,
 * usually through the int constructor.
 */
package sse.ngts.common.plugin.ftconn;

import java.nio.BufferUnderflowException;

import org.apache.mina.common.ByteBuffer;

public class FtExpandUploadReqRspData implements FtNetData {

    private byte[] fileName;   //文件名称
    private static final short FILE_NAME_LEN = 24;
    private byte[] flag;  //报送标志  字符类型,0：起始包 1：续传包 2：结束包
    private long startPoint;  //起始点   第一次传送为0
    private long endPoint;   //结束点  第一次发送为0
    private byte[] needRespFile;   //是否需回发  字符类型 0：不需要  1：需要
    private byte[] fileContent; //文件内容
    /**
     * Read only by parse, where it is taken as the total packet length including the 34-byte
     * header.
     */
    private int dataLen; //数据长度

    /**
     * On the receiving side pass the whole packet length here so parse can size the content.
     */
    public FtExpandUploadReqRspData(int dataLen) {

        fileName = new byte[FILE_NAME_LEN];
        flag = new byte[1];
        startPoint = 0;
        endPoint = 0;
        needRespFile = new byte[1];
        fileContent = null;
        this.dataLen = dataLen;
    }

    public FtExpandUploadReqRspData() {

        fileName = new byte[FILE_NAME_LEN];
        flag = new byte[1];
        startPoint = 0;
        endPoint = 0;
        needRespFile = new byte[1];
        fileContent = null;
    }

    public void setDatalen(int dataLen) {
    	
        this.dataLen = dataLen;
    }

    public void fillBuffer(ByteBuffer buffer) {

        buffer.put(this.fileName);
        buffer.put(this.flag);
        // The points are held as long but written as 4-byte ints; parse reads them back unsigned.
        buffer.putInt((int) this.startPoint);
        buffer.putInt((int) this.endPoint);
        buffer.put(this.needRespFile);
        // A start packet has null content, so only the 34 header bytes go out.
        if(fileContent != null){
        	buffer.put(this.fileContent);
        }
    }

    public int length() {

        // 24 + 1 + 4 + 4 + 1 header bytes plus the content, if any.
        return 34 + (fileContent == null ? 0 : fileContent.length);
    }

    public void parse(ByteBuffer in) {

        // An empty buffer leaves every field unchanged.
        if (in.remaining() > 0) {
            in.get(this.fileName);
            in.get(this.flag);
            this.startPoint = in.getUnsignedInt();
            this.endPoint = in.getUnsignedInt();
            in.get(this.needRespFile);
            // Example: a dataLen of 1034 gives 1000 content bytes. A dataLen of 34 or less gives
            // an empty array rather than a negative size.
            int contentLen = dataLen - 34;
            contentLen = contentLen > 0 ? contentLen : 0;
            // The header has already been consumed when this check fails, so the buffer position
            // has moved even though the exception is thrown.
            if (contentLen > in.remaining()) {
                throw new BufferUnderflowException();
            }
            this.fileContent = new byte[contentLen];
            in.get(this.fileContent, 0, this.fileContent.length);
        }
    }

    public byte[] getFileName() {
        return fileName;
    }

    public void setFileName(byte[] fileName) {
        // Names longer than 24 bytes are cut; shorter ones leave the remaining bytes zero on a new
        // packet.
        int len = fileName.length < this.fileName.length ? fileName.length :
    		this.fileName.length;
        System.arraycopy(fileName, 0, this.fileName, 0, len);
    }

    public byte[] getFlag() {
        return flag;
    }

    public void setFlag(byte[] flag) {
        int len = flag.length < this.flag.length ? flag.length : this.flag.length;
        System.arraycopy(flag, 0, this.flag, 0, len);
    }

    public long getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(long startPoint) {
        this.startPoint = startPoint;
    }

    public long getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(long endPoint) {
        this.endPoint = endPoint;
    }

    public byte[] getNeedRespFile() {
        return needRespFile;
    }

    public void setNeedRespFile(byte[] needRespFile) {
    	int len = needRespFile.length < this.needRespFile.length ? needRespFile.length :
    		this.needRespFile.length;
        System.arraycopy(needRespFile, 0, this.needRespFile, 0, len);
    }

    public byte[] getFileContent() {
        return fileContent;
    }

    public void setFileContent(byte[] fileContent) {
        // Stores the array reference itself, so later changes by the caller show in the packet;
        // null means no content.
        this.fileContent = fileContent;
    }
    
    public String toString(){
    	
    	return "FtExpandUploadReqRspData[" + "fileName:" + new String(this.fileName).trim() 
    			+ ",flag: " + new String(this.flag).trim() + ", startPoint:" + this.startPoint
    			+ ", endPoint:" + this.endPoint + ", needRespFile:"  + new String(this.needRespFile).trim() + "]";
    }
}
