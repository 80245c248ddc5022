/*
 * A file data block: a 48-byte header described by the inner FtHdr, followed by raw bytes whose
 * count comes from the header's points. parse reads the header first, then exactly endPoint minus
 * startPoint bytes. On the sending side, setData supplies the bytes and their count, and
 * fillBuffer writes the header and then the data. FtHdr is a non-static inner class created by the
 * constructor, so each block owns one header, which callers fill through getFtHdr.
 */
package sse.ngts.common.plugin.ftconn;

import java.nio.BufferUnderflowException;

import org.apache.mina.common.ByteBuffer;

public class FtFilBlockData implements FtNetData {

    private FtHdr ftHdr = null;
    private byte[] data;
    /**
     * Byte count of data, kept in step by parse and setData; length() uses it rather than
     * data.length.
     */
    private int length = 0;

    public FtFilBlockData() {

        super();
        this.ftHdr = new FtHdr();
    }

    public void fillBuffer(ByteBuffer buffer) {

        this.ftHdr.fillBuffer(buffer);
        // data must have been set by setData or parse before this is called.
        buffer.put(this.data);
    }

    public int length() {

        return ftHdr.length() + length;
    }

    public void parse(ByteBuffer in) {

        this.ftHdr.parse(in);
        // Example: startPoint 100 and endPoint 612 give 512 bytes; an end at or before the start
        // gives zero bytes.
        length = (int) this.ftHdr.endPoint - (int) this.ftHdr.startPoint;
        length = length > 0 ? length : 0;
        // Refuses to read past the buffer. The header has already been consumed at this point.
        if (length > in.remaining()) {
            throw new BufferUnderflowException();
        }
        this.data = new byte[length];
        in.get(this.data);
    }

    public FtHdr getFtHdr() {
        return ftHdr;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
        // Also sets the count used by length(), so the header points are not consulted when
        // sending.
        this.length = data.length;
    }

    public String toString() {

        // data is appended as an array reference, so its bytes are not shown.
        String o = "FtNetMsgFileData[" + (ftHdr == null ? "" : (";ftHdr: " + ftHdr)) + ";data: " + data +
                "]";

        return o;
    }

    /**
     * Header fields in wire order: 5 + 1 + 2 + 5 + 8 + 3 bytes, then two 4-byte points and a
     * 16-byte checksum, 48 bytes in all.
     */
    public class FtHdr implements FtNetData {

        private byte[] pbuId = new byte[5];  //报送营业部代码
        private byte[] fileType = new byte[1];  //文件类型，A:成交回报 B:持仓信息 D:资金流水
        private byte[] subtype = new byte[2];  // 报送文件类型，用字符串表示。 00 正常报送文件。 99对账不平文件。 一般为00
        private byte[] reptPbuId = new byte[5];  //报送文件所属营业部代号（目前应该和pbuId相等）
        private byte[] reptDate = new byte[8];  //报送文件日期    YYYYMMDD
        /**
         * There is no setter, so this stays zero unless parse filled it from received bytes.
         */
        private byte[] filler3 = new byte[3];
        /**
         * Both points start at -1. Sent unset, -1 is written as 0xFFFFFFFF, which parse reads back
         * as 4294967295.
         */
        private long startPoint = -1;
        private long endPoint = -1;  //该文件数据结束位置
        private byte[] md5Check = new byte[16];  //md5校验和

        public void fillBuffer(ByteBuffer buffer) {

            buffer.put(this.pbuId);
            buffer.put(this.fileType);
            buffer.put(this.subtype);
            buffer.put(this.reptPbuId);
            buffer.put(this.reptDate);
            buffer.put(this.filler3);
            buffer.putInt((int) this.startPoint);
            buffer.putInt((int) this.endPoint);
            buffer.put(this.md5Check);
        }

        public int length() {

            return 48;
        }

        public void parse(ByteBuffer in) {

            in.get(this.pbuId);
            in.get(this.fileType);
            in.get(this.subtype);
            in.get(this.reptPbuId);
            in.get(this.reptDate);
            in.get(this.filler3);

            // Read as unsigned 32-bit values into longs, so neither point is negative after parse.
            this.startPoint = in.getUnsignedInt();
            this.endPoint = in.getUnsignedInt();
            in.get(this.md5Check);
        }

        public String toString() {

            StringBuilder stringBuilder = new StringBuilder();
            // The checksum and filler bytes are not printed.
            stringBuilder.append("FtHdr{").append("pbuId=").append(new String(this.getPbuId()));
            stringBuilder.append(",fileType=").append(new String(fileType));
            stringBuilder.append(",subtype=").append(new String(subtype));
            stringBuilder.append(",reptPbuId=").append(new String(reptPbuId));
            stringBuilder.append(",reptDate=").append(new String(reptDate));
            stringBuilder.append(",startPoint=").append(this.startPoint);
            stringBuilder.append(",endPoint=").append(this.endPoint).append("}");

            return stringBuilder.toString();
        }

		public byte[] getPbuId() {
			return pbuId;
		}

		public void setPbuId(byte[] pbuId) {
			int len = pbuId.length < this.pbuId.length ? pbuId.length :
    		this.pbuId.length;
			System.arraycopy(pbuId, 0, this.pbuId, 0, len);
		}

		public byte[] getFileType() {
			return fileType;
		}

		public void setFileType(byte[] fileType) {
			int len = fileType.length < this.fileType.length ? fileType.length :
    		this.fileType.length;
			System.arraycopy(fileType, 0, this.fileType, 0, len);
		}

		public byte[] getSubtype() {
			return subtype;
		}

		public void setSubtype(byte[] subtype) {
			int len = subtype.length < this.subtype.length ? subtype.length :
    		this.subtype.length;
			System.arraycopy(subtype, 0, this.subtype, 0, len);
		}

		public byte[] getReptPbuId() {
			return reptPbuId;
		}

		public void setReptPbuId(byte[] reptPbuId) {
			int len = reptPbuId.length < this.reptPbuId.length ? reptPbuId.length :
    		this.reptPbuId.length;
			System.arraycopy(reptPbuId, 0, this.reptPbuId, 0, len);
		}

		public byte[] getReptDate() {
			return reptDate;
		}

		public void setReptDate(byte[] reptDate) {
			int len = reptDate.length < this.reptDate.length ? reptDate.length :
    		this.reptDate.length;
			System.arraycopy(reptDate, 0, this.reptDate, 0, len);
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

		public byte[] getMd5Check() {
			return md5Check;
		}

		public void setMd5Check(byte[] md5Check) {
			int len = md5Check.length < this.md5Check.length ? md5Check.length :
    		this.md5Check.length;
			System.arraycopy(md5Check, 0, this.md5Check, 0, len);
		}

    }
}
