/*
 * Encodes and decodes an upload body: a 24-byte file name, a four-byte size, then the file
 * content. The body carries no content length, so parse works it out from the dataLen given to the
 * constructor, which is the full body length.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.mina.common.ByteBuffer;

public class FtUploadReqRspData implements FtNetData {
	private static final short FILE_NAME_LEN = 24;//文件名长度
	private byte[] fileName = new byte[FILE_NAME_LEN];
	private long fileSize = 0;
	private byte[] fileContent = null;
	private int dataLen = 0;
	
	public FtUploadReqRspData(int dataLen) {
		this.dataLen = dataLen;
	}
	public void fillBuffer(ByteBuffer buffer) {
		buffer.put(fileName);
		// Only the low 32 bits are written and parse reads them unsigned, so sizes from 0 to
		// 4294967295 round-trip.
		buffer.putInt((int)this.fileSize);
	
		if (fileContent != null)
			buffer.put(fileContent);
	}

	public int length() {
		return FILE_NAME_LEN + 4 + (fileContent==null?0:fileContent.length);
	}

	/*
	 * in	ByteBuffer
	 * dataLen	数据体长度， 数据头后面内容的长度
	 */
	public void parse(ByteBuffer in) {
		// On an empty buffer every field keeps its current value, and fileContent stays null on a
		// new object.
		if (in.remaining() <= 0)
			return;
		in.get(fileName);
		fileSize = in.getUnsignedInt();
		// For a dataLen of 1028 this leaves 1028 - 24 - 4 = 1000 content bytes.
		int contentLen = dataLen - fileName.length - 4/*fileSize-uint32*/;
		// This fails if dataLen is shorter than the header or claims more bytes than the buffer
		// still holds.
		if (contentLen < 0 || contentLen > in.remaining())
			throw new java.nio.BufferUnderflowException();
		fileContent = new byte[contentLen];
		in.get(fileContent,0,fileContent.length);
	}

	public void setFileName(byte[] fileName) {
		int length = fileName.length < this.fileName.length ? fileName.length
				: this.fileName.length;
		System.arraycopy(fileName, 0, this.fileName, 0, length);
	}
	
	public void setFileSize(long fileSize) {
		this.fileSize=fileSize;
	}

	public byte[] getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public byte[] getFileContent() {
		return fileContent;
	}
	public void setFileContent(byte[] fileContent) {
		this.fileContent=fileContent;
	}

	public String toString() {
		return "FtUploadReqRspData[etfFileName:" + new String(fileName).trim()
				+ ",etfSize: " + fileSize + "]";
	}

}
