/*
 * Reference data request whose body is an eighty-byte key data control block, written and read as
 * raw bytes.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

/**
 * 〈获取参考数据请求〉
 */
public class FtRefDataReqData implements FtNetData {
    //请求信息长度
    private static final short KDCB_LEN = 80;
    //密钥数据控制区
    private byte[] keyDatCtrlBlk = new byte[KDCB_LEN];

    public void fillBuffer(ByteBuffer buffer) {
        buffer.put(this.keyDatCtrlBlk);
    }

    public int length() {
        return KDCB_LEN;
    }

    public void parse(ByteBuffer in) {
        // An empty buffer leaves the block as zeros; otherwise all 80 bytes must be present.
        if (in.remaining() > 0) {
            in.get(this.keyDatCtrlBlk);
        }
    }

    public byte[] getKeyDatCtrlBlk() {
        return this.keyDatCtrlBlk;
    }
    public void setKeyDatCtrlBlk(byte[] keyDatCtrlBlk) {
        // Copies at most 80 bytes; a shorter input leaves the trailing bytes unchanged.
        int length = keyDatCtrlBlk.length < this.keyDatCtrlBlk.length ? keyDatCtrlBlk.length:this.keyDatCtrlBlk.length;
        System.arraycopy(keyDatCtrlBlk,0,this.keyDatCtrlBlk,0,length);
    }
}
