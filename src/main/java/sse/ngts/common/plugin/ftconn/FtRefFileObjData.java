/*
 * One file entry in the reference data: name, type, subtype, serial number, and transfer start and
 * end times, each a fixed-width byte field. fillBuffer and parse walk the fields in the same
 * order, so a record written by one reads back through the other. The getters return the internal
 * arrays, so changing a returned array changes the record. The setters copy into the arrays and
 * keep their sizes fixed.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

/**
 * 〈参考数据中的文件对象〉
 */
public class FtRefFileObjData implements FtNetData {
	//传输文件名
	private byte[] fileName = new byte[32];
	//传输文件类型
	private byte[] fileType = new byte[1];
	//文件子类型
	private byte[] subType = new byte[2];
	//文件流水号
	private byte[] filePbuId = new byte[5];
	//传输开始时间
	private byte[] startTime = new byte[5];
	//传输结束时间
	private byte[] endTime = new byte[5];

	public void fillBuffer(ByteBuffer buffer) {
		buffer.put(this.fileName);
		buffer.put(this.fileType);
		buffer.put(this.subType);
		buffer.put(this.filePbuId);
		buffer.put(this.startTime);
		buffer.put(this.endTime);
	}

	public int length() {
		// 32 + 1 + 2 + 5 + 5 + 5 = 50 bytes, matching the field sizes in the order they are
		// written.
		return 50;
	}

	public void parse(ByteBuffer in) {
		// Reads exactly 50 bytes with no remaining check, so a truncated record throws instead of
		// leaving fields at zero.
		in.get(this.fileName);
		in.get(this.fileType);
		in.get(this.subType);
		in.get(this.filePbuId);
		in.get(this.startTime);
		in.get(this.endTime);
	}

	/**
	 * Builds a new entry from the buffer's current position and advances past its 50 bytes.
	 */
	public static FtRefFileObjData parseMsg(ByteBuffer in) {
		FtRefFileObjData msg = new FtRefFileObjData();
		msg.parse(in);
		return msg;
	}

	public byte[] getFileName() {
		return fileName;
	}

	public byte[] getFileType() {
		return fileType;
	}

	public byte[] getSubType() {
		return subType;
	}

	public byte[] getFilePbuId() {
		return filePbuId;
	}

	public byte[] getStartTime() {
		return startTime;
	}

	public byte[] getEndTime() {
		return endTime;
	}

	public void setStartTime(byte[] startTime) {
		int length = startTime.length < this.startTime.length ? startTime.length
				: this.startTime.length;
		System.arraycopy(startTime, 0, this.startTime, 0, length);
	}

	public void setEndTime(byte[] endTime) {
		int length = endTime.length < this.endTime.length ? endTime.length
				: this.endTime.length;
		System.arraycopy(endTime, 0, this.endTime, 0, length);

	}

	public void setFileName(byte[] fileName) {
		// Copies at most 32 bytes, e.g. a 7-byte name fills bytes 0 to 6 and leaves bytes 7 to 31
		// as they were; lookups in FtRefData trim the result, so zero bytes left over from a fresh
		// array still affect a match.
		int length = fileName.length < this.fileName.length ? fileName.length
				: this.fileName.length;
		System.arraycopy(fileName, 0, this.fileName, 0, length);
	}

	public void setFileType(byte[] fileType) {
		// Only the first byte is kept; FtRefData.isValid parses it as an integer.
		int length = fileType.length < this.fileType.length ? fileType.length
				: this.fileType.length;
		System.arraycopy(fileType, 0, this.fileType, 0, length);
	}

	public void setSubType(byte[] subType) {
		int length = subType.length < this.subType.length ? subType.length
				: this.subType.length;
		System.arraycopy(subType, 0, this.subType, 0, length);
	}

	public void setFilePbuId(byte[] filePbuId) {
		int length = filePbuId.length < this.filePbuId.length ? filePbuId.length
				: this.filePbuId.length;
		System.arraycopy(filePbuId, 0, this.filePbuId, 0, length);
	}

	/**
	 * Each field is trimmed of padding before display.
	 */
	public String toString() {
		String str = "[" + FtRefFileObjData.class.getSimpleName()
				+ ",fileName=" + new String(fileName).trim() + ",fileType="
				+ new String(fileType).trim() + ",subType="
				+ new String(subType).trim() + ",filePbuId="
				+ new String(filePbuId).trim();
		str += ",startTime=" + new String(startTime).trim() + ",endTime="
				+ new String(endTime).trim();
		str += "]";
		return str;
	}
}
