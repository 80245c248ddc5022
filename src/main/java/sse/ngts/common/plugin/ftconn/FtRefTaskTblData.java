/*
 * Holds one task-table entry as four fixed-width byte fields and a list of file objects, and moves
 * it to and from a MINA ByteBuffer. fillBuffer and parse share one layout: 6, 6, 32 and 1 bytes, a
 * two-byte file count, then each file object's own encoding. length adds up the same sizes, so a
 * buffer can be sized before fillBuffer is called.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.common.ByteBuffer;

/**
 * 任务表信息网络消息体
 */
public class FtRefTaskTblData implements FtNetData {
	private byte[] txnCode = new byte[6];		//交易代码
	private byte[] qryTxnCode = new byte[6];		//查询交易代码
	private byte[] taskName = new byte[32];			//任务名称

	private byte[] direction = new byte[1];	//传输方向
	private List<FtRefFileObjData> fileList = new ArrayList<FtRefFileObjData>();
	
	public void fillBuffer(ByteBuffer buffer) {
		buffer.put(txnCode);
		buffer.put(qryTxnCode);
		buffer.put(taskName);
		buffer.put(direction);

		// The count is written as two bytes and parse reads it back unsigned, so counts from 0 to
		// 65535 keep their value.
		buffer.putShort((short)fileList.size());
		for (FtRefFileObjData filObj : fileList) {
			filObj.fillBuffer(buffer);
		}
	}

	public int length() {
		int length = 0;
		length += 6 + 6
				+ 32 + 1; //定长长度计算
		// This is the two-byte file count, so with no files the total is 6 + 6 + 32 + 1 + 2 = 47.
		length += 2;
		for (FtRefFileObjData data : fileList) {
			length += data.length();
		}
		return length;
	}

	public void parse(ByteBuffer in) {
		in.get(txnCode);
		in.get(qryTxnCode);
		in.get(taskName);
		in.get(direction);
		
		// Entries are appended to the current list; parseMsg starts from a new object, so its list
		// holds only the parsed files.
		int fileCnt = in.getUnsignedShort();
		for (int i = 0; i < fileCnt; i++) {
			FtRefFileObjData filObj = new FtRefFileObjData();
			filObj.parse(in);
			fileList.add(filObj);
		}
	}
	
	public static FtRefTaskTblData parseMsg(ByteBuffer in) {
		FtRefTaskTblData msg = new FtRefTaskTblData();
		msg.parse(in);
		return msg;
	}

	// Getter and Setter 
	public byte[] getTxnCode() {
		return txnCode;
	}
	
	public byte[] getTaskName() {
		return taskName;
	}
	
	public byte[] getDirection() {
		return direction;
	}
	
	public byte[] getQryTxnCode() {
		return qryTxnCode;
	}
	
	/**
	 * At most 6 bytes are copied: a longer array is cut off, and a shorter one overwrites only the
	 * leading bytes and leaves the rest as they were, for example zeros after a 4-byte code on a
	 * new object.
	 */
	public void setTxnCode(byte[] txnCode) {
		int length = txnCode.length < this.txnCode.length ? txnCode.length
				: this.txnCode.length;
		System.arraycopy(txnCode, 0, this.txnCode, 0, length);
	}

	public void setQryTxnCode(byte[] qryTxnCode) {
		int length = qryTxnCode.length < this.qryTxnCode.length ? qryTxnCode.length
				: this.qryTxnCode.length;
		System.arraycopy(qryTxnCode, 0, this.qryTxnCode, 0, length);
	}

	public void setTaskName(byte[] taskName) {
		int length = taskName.length < this.taskName.length ? taskName.length
				: this.taskName.length;
		System.arraycopy(taskName, 0, this.taskName, 0, length);
	}

	public void setDirection(byte[] direction) {
		int length = direction.length < this.direction.length ? direction.length
				: this.direction.length;
		System.arraycopy(direction, 0, this.direction, 0, length);
	}
	
	public List<FtRefFileObjData> getFileList() {
		return fileList;
	}
	
	public void addFileObj(FtRefFileObjData file) {
		fileList.add(file);
	}
	
	public String toString() {
		// trim drops the zero padding of the fixed fields before printing.
		return "[" + FtRefTaskTblData.class.getSimpleName()
				+ ",txnCode=" + new String(txnCode).trim() 
				+ ",qryTxnCode=" + new String(qryTxnCode).trim() 
				+ ",taskName=" + new String(taskName).trim() 
				+ ",direction=" + new String(direction).trim() 
				+ ",fileList=" + fileList + "]";
	}
}
