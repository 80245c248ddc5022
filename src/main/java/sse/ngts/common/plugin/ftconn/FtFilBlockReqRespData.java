/*
 * Fixed 24-byte record naming a file block: type, subtype, office-code and date bytes, then start
 * and end byte positions as 4-byte ints. fillBuffer and parse share one field order and must stay
 * in step with length. The setters copy into the preallocated arrays; longer input is truncated
 * and unused tail bytes keep their old values.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtFilBlockReqRespData implements FtNetData {

    private byte[] fileType = new byte[1];
    private byte[] subType = new byte[2];
    private byte[] reptPbuId = new byte[5];   //报送文件所属营业部代号
    private byte[] reptDate = new byte[8];    //报送文件日期  如：YYYYMMDD
    private int startPoint;              //开始位置（按字节）
    private int endPoint;                //结束位置（按字节）文件结尾

    public void fillBuffer(ByteBuffer buffer) {

        buffer.put(this.fileType);
        buffer.put(this.subType);
        buffer.put(this.reptPbuId);
        buffer.put(this.reptDate);
        buffer.putInt(this.startPoint);
        buffer.putInt(this.endPoint);
    }

    public int length() {

        // 1 + 2 + 5 + 8 + 4 + 4 bytes.
        return 24;
    }

    public void parse(ByteBuffer in) {

        in.get(fileType);
        in.get(subType);
        in.get(reptPbuId);
        in.get(reptDate);
        // The unsigned read is narrowed back to int, so positions up to 2147483647 come through
        // unchanged.
        this.startPoint = (int) in.getUnsignedInt();
        this.endPoint = (int) in.getUnsignedInt();
    }

    public void setFileType(byte[] fileType) {
        int len = fileType.length < this.fileType.length ? fileType.length :
        this.fileType.length;
        System.arraycopy(fileType, 0, this.fileType, 0, len);
    }

    public void setSubType(byte[] subType) {
        int len = subType.length < this.subType.length ? subType.length :
        this.subType.length;
        System.arraycopy(subType, 0, this.subType, 0, len);
    }

    public void setReptPbuId(byte[] reptPbuId) {
        int len = reptPbuId.length < this.reptPbuId.length ? reptPbuId.length :
        this.reptPbuId.length;
        System.arraycopy(reptPbuId, 0, this.reptPbuId, 0, len);
    }

    public void setReptDate(byte[] reptDate) {
        int len = reptDate.length < this.reptDate.length ? reptDate.length :
        this.reptDate.length;
        System.arraycopy(reptDate, 0, this.reptDate, 0, len);
    }

    public void setStartPoint(int startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(int endPoint) {
        this.endPoint = endPoint;
    }

    public byte[] getFileType() {
        return fileType;
    }

    public byte[] getSubType() {
        return subType;
    }

    public byte[] getReptPbuId() {
        return reptPbuId;
    }

    public byte[] getReptDate() {
        return reptDate;
    }

    public int getStartPoint() {
        return startPoint;
    }

    public int getEndPoint() {
        return endPoint;
    }

    public String toString(){

        // Each byte field is decoded with the default charset and trimmed of padding.
        String o =   "fileType=" + new String(fileType).trim() +
                " subType=" + new String(subType).trim() +
                " reptPbuId=" + new String(this.reptPbuId).trim() +
                " reptDate=" + new String(this.reptDate).trim() +
                " startPoint=" + this.startPoint +
                " endPoint=" + this.endPoint;

        return o;
    }
}
