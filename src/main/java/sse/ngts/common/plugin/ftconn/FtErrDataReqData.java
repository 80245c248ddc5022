/*
 * Request record made of an 80-byte control block followed by a 2-byte version, 82 bytes in all,
 * written and read in that order.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtErrDataReqData implements FtNetData {

    private byte[] keyDatCtrlBlk = new byte[KDCB_LEN];
    private byte[] version = new byte[VERSION_LEN];  //版本号  取值范围由“00”-“99”
    /**
     * These are static compile-time constants, so the instance field initialisers above can use
     * them even though they are declared later.
     */
    private static final short KDCB_LEN = 80;
    private static final short VERSION_LEN = 2;

    public void fillBuffer(ByteBuffer buffer) {
    	
        buffer.put(this.keyDatCtrlBlk);
        buffer.put(this.version);
    }

    public int length() {
    	
        return (KDCB_LEN + VERSION_LEN);
    }

    public void parse(ByteBuffer in) {

        // An empty buffer is tolerated: nothing is read and both arrays keep their contents. A
        // non-empty buffer must hold at least 82 bytes.
        if (in.remaining() > 0) {
            in.get(this.keyDatCtrlBlk);
            in.get(this.version);
        }
    }

    public void setKeyDatCtrlBlk(byte[] keyDatCtrlBlk) {
        // Longer input is cut to 80 bytes; shorter input leaves the rest of the block unchanged.
        int len = keyDatCtrlBlk.length < this.keyDatCtrlBlk.length ? keyDatCtrlBlk.length :
		    	this.keyDatCtrlBlk.length;
		System.arraycopy(keyDatCtrlBlk, 0, this.keyDatCtrlBlk, 0, len);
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
	
	public String toString(){
    	
        // Only the version is printed; the control block is left out.
        String o = "version=" + new String(this.version).trim();

    	return o;
    }
}
