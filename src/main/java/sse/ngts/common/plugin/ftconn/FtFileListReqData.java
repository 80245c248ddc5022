/*
 * Carries one fixed 80-byte block as the whole request, which fillBuffer writes, parse reads back
 * and length reports as 80.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtFileListReqData implements FtNetData {

    /**
     * This block is the whole request.
     */
    private byte[] keyDatCtrlBlk = new byte[KDCB_LEN];
    /**
     * This is a compile-time constant, so the field above can use it even though it is declared
     * later.
     */
    private static final short KDCB_LEN = 80;

    /**
     * Returns the live array, so a caller's writes change what fillBuffer sends.
     */
    public byte[] getKeyDatCtrlBlk() {
        return keyDatCtrlBlk;
    }

    public void fillBuffer(ByteBuffer buffer) {
    	
        buffer.put(this.keyDatCtrlBlk);
    }

    public int length() {
    	
        return KDCB_LEN;
    }

    public void parse(ByteBuffer in) {

        // An empty buffer leaves the block unchanged; otherwise 80 bytes must remain.
        if (in.remaining() > 0) {
            in.get(this.keyDatCtrlBlk);
        }
    }

    public void setKeyDatCtrlBlk(byte[] keyDatCtrlBlk) {
        // A 50-byte input fills bytes 0 to 49, and bytes 50 to 79 keep their earlier values.
        int len = keyDatCtrlBlk.length < this.keyDatCtrlBlk.length ? keyDatCtrlBlk.length :
            this.keyDatCtrlBlk.length;
         System.arraycopy(keyDatCtrlBlk, 0, this.keyDatCtrlBlk, 0, len);
    }
}
