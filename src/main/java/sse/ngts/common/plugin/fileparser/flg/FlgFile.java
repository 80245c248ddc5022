/*
 * Bean for one FLG record of seven fields, each kept as the text read, including size, record
 * count and checksum.
 */
package sse.ngts.common.plugin.fileparser.flg;

import sse.ngts.common.core.model.Model;

/**
 * FLG文件的一条记录：文件名|大小|日期|时间|记录数|MD5|保留字段
 */
public class FlgFile implements Model {

	private String fileName;

	/**
	 * Kept as text, so no numeric parsing or range check happens here.
	 */
	private String fileSize;

	/**
	 * Date and time are separate text fields with no format enforced here.
	 */
	private String creationDate;

	private String creationTime;

	private String recordNumber;

	/**
	 * Stored as given; this bean does not compare it with any file content.
	 */
	private String checkSum;

	private String reservedField;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getRecordNumber() {
		return recordNumber;
	}

	public void setRecordNumber(String recordNumber) {
		this.recordNumber = recordNumber;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public String getReservedField() {
		return reservedField;
	}

	public void setReservedField(String reservedField) {
		this.reservedField = reservedField;
	}
}
