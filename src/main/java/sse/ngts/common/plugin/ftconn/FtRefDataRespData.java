/*
 * Reference data response: an eighty-byte key block, an eight-byte business date, a two-byte task
 * count, and then that many task records. fillBuffer, length and parse follow this same layout,
 * and each task record writes, measures and parses its own bytes. The task list is built by parse
 * or by addTask.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.mina.common.ByteBuffer;

/**
 * 〈获取参考数据响应〉
 */
public class FtRefDataRespData implements FtNetData {
	//密钥数据控制区
	private byte[] keyDatCtrlBlk = new byte[80];
	//业务日期
	private byte[] bizDate = new byte[8];
	//按交易方向，按交易码组织的id号列表
	private List<FtRefTaskTblData> refTaskTblDataList = new ArrayList<FtRefTaskTblData>();

	public void fillBuffer(ByteBuffer buffer) {
		buffer.put(keyDatCtrlBlk);
		buffer.put(bizDate);
		// The count goes before the tasks, so the reader knows how many task records follow.
		buffer.putShort((short) refTaskTblDataList.size());
		for (FtRefTaskTblData data : refTaskTblDataList) {
			data.fillBuffer(buffer);
		}

	}

	/**
	 * The fixed part is 80 + 8 + 2 = 90 bytes, to which each task's own length is added, e.g. a
	 * response with no tasks is 90 bytes.
	 */
	public int length() {
		int length = 0;
		length += 80;
		length += 8;
		length += 2;
		for (FtRefTaskTblData data : refTaskTblDataList) {
			length += data.length();
		}
		return length;
	}

	public void parse(ByteBuffer in) {
		int taskNo = 0;
		if (in.remaining() > 0) {
			in.get(keyDatCtrlBlk);
			in.get(bizDate);
			// The count is read unsigned, in the range 0 to 65535. Parsed tasks are appended to
			// the existing list, which is not cleared first, so parsing into the same object twice
			// keeps the earlier tasks.
			taskNo = in.getUnsignedShort();
			FtRefTaskTblData task = null;
			for (int i = 0; i < taskNo; i++) {
				task = new FtRefTaskTblData();
				task.parse(in);
				refTaskTblDataList.add(task);
			}
		}
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("FtRefDataRespData[");
		buffer.append("keyDatCtrlBlk=" + new String(keyDatCtrlBlk) + "]");
		buffer.append(new String(bizDate) + ",");
		buffer.append(_ls);
		
		for (Iterator<FtRefTaskTblData> it = refTaskTblDataList.iterator(); it.hasNext();) {
			buffer.append("\t").append(it.next()).append(_ls);
		}
		buffer.append("\t]");

		return buffer.toString();
	}
	public List<FtRefTaskTblData> getRefTaskTblDataList() {
		return refTaskTblDataList;
	}
	public void addTask(FtRefTaskTblData data) {
		refTaskTblDataList.add(data);
	}
	public byte[] getKeyDatCtrlBlk (){
		return this.keyDatCtrlBlk;
	}
	public byte[] getBizDate (){
		return this.bizDate;
	}

	public void setBizDate(byte[] bizDate) {
		int length = bizDate.length < this.bizDate.length ? bizDate.length:this.bizDate.length;
		System.arraycopy(bizDate,0,this.bizDate,0,length);
	}

	public void setKeyDatCtrlBlk(byte[] keyDatCtrlBlk) {
		// Copies at most 80 bytes; a shorter input leaves the trailing bytes unchanged.
		int length = keyDatCtrlBlk.length < this.keyDatCtrlBlk.length ? keyDatCtrlBlk.length:this.keyDatCtrlBlk.length;
		System.arraycopy(keyDatCtrlBlk,0,this.keyDatCtrlBlk,0,length);
	}
}
