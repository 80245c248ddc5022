/*
 * Response made of an 80-byte control block, a 2-byte version and a counted list of error-code
 * entries. fillBuffer writes the count as a 2-byte value ahead of the entries. parse reads that
 * count back as unsigned and hands each entry to FtRefErrCodTblData.parse, so the entry encoding
 * lives in that class. length adds the fixed 84 bytes to the sum of the entries' own lengths.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.mina.common.ByteBuffer;

public class FtErrDataRespData implements FtNetData {
    /*本分区版本报送数据字典错误码*/

    private byte[] keyDatCtrlBlk = new byte[80];
    private byte[] version = new byte[2];  //版本号  取值范围由“00”-“99”
    private List<FtRefErrCodTblData> refErrCodTblDataList = new ArrayList<FtRefErrCodTblData>();

    public void fillBuffer(ByteBuffer buffer) {

        buffer.put(this.keyDatCtrlBlk);
        buffer.put(this.version);
        buffer.putShort((short) refErrCodTblDataList.size());

        for (FtRefErrCodTblData data : refErrCodTblDataList) {
            data.fillBuffer(buffer);
        }
    }

    public int length() {

        int len = 0;
        len += this.keyDatCtrlBlk.length;
        len += this.version.length;
        // Example: with three entries of 20 bytes each, length is 80 + 2 + 2 + 60 = 144.
        len += 2;//sizeof unsigned short

        for (FtRefErrCodTblData data : refErrCodTblDataList) {
            len += data.length();
        }

        return len;
    }

    public void parse(ByteBuffer in) {

        int errorNo = 0;

        // An empty buffer leaves the object untouched.
        if (in.remaining() > 0) {
            in.get(this.keyDatCtrlBlk);
            in.get(this.version);

            // The count is read unsigned, so it ranges from 0 to 65535; zero means no entries
            // follow.
            errorNo = in.getUnsignedShort();
            FtRefErrCodTblData error = null;

            for (int i = 0; i < errorNo; i++) {
                error = new FtRefErrCodTblData();
                error.parse(in);
                // Parsed entries are appended, so an object that already holds entries keeps the
                // old ones in front.
                this.refErrCodTblDataList.add(error);
            }
        }
    }

    public String toString() {

        StringBuffer buffer = new StringBuffer("FtErrDataRespData[");
        buffer.append((new String(this.version)) + ",");
        buffer.append(_ls);

        Iterator<FtRefErrCodTblData> it = refErrCodTblDataList.iterator();
        while (it.hasNext()) {
            // Each entry goes on its own tab-indented line through that entry's toString.
            buffer.append("\t").append(it.next()).append(_ls);
        }

        buffer.append("\t]");

        return buffer.toString();
    }

    public List<FtRefErrCodTblData> getRefErrCodTblDataList() {
    	
        return refErrCodTblDataList;
    }

    public void addErr(FtRefErrCodTblData data) {
    	
        refErrCodTblDataList.add(data);
    }

	public byte[] getKeyDatCtrlBlk() {
		return keyDatCtrlBlk;
	}

	public byte[] getVersion() {
		return version;
	}

	public void setVersion(byte[] version) {
		int len = version.length < this.version.length ? version.length :
        	this.version.length;
		System.arraycopy(version, 0, this.version, 0, len);
	}
	
    public void setKeyDatCtrlBlk(byte[] keyDatCtrlBlk) {
        int len = keyDatCtrlBlk.length < this.keyDatCtrlBlk.length ? keyDatCtrlBlk.length :
		    	this.keyDatCtrlBlk.length;
		System.arraycopy(keyDatCtrlBlk, 0, this.keyDatCtrlBlk, 0, len);
    }

}
