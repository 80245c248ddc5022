/*
 * Plain holder for one market data request: an id and a name, a file name with an offset, the
 * names of FAST, file and database templates, and an increment interval. It has only getters and
 * setters, with no checks on the values.
 */
package sse.ngts.ezsr.core.model;

import org.apache.log4j.Logger;

/**
 * 市场数据请求信息
 */
public class MarketDataRequest {

	private static final Logger log = Logger
			.getLogger(MarketDataRequest.class);

	private String id;

	private String name;

	private String filename;

	/**
	 * Defaults to 0 until set; no range is enforced here.
	 */
	private int fileOffset;

	private String fastTemplate;

	private String fileTemplate;

	private String dbTemplate;
	
	/**
	 * Defaults to 0 until set; no unit is fixed by this class.
	 */
	private long incInterval;
	

	public String getFileName() {
		return filename;
	}

	public void setFileName(String filename) {
		this.filename = filename;
	}

	public int getFileOffset() {
		return fileOffset;
	}

	public void setFileOffset(int fileOffset) {
		this.fileOffset = fileOffset;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getFileTemplate() {
		return fileTemplate;
	}

	public void setFileTemplate(String fileTemplate) {
		this.fileTemplate = fileTemplate;
	}

	public String getDbTemplate() {
		return dbTemplate;
	}

	public void setDbTemplate(String dBTemplate) {
		this.dbTemplate = dBTemplate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFastTemplate() {
		return fastTemplate;
	}

	public void setFastTemplate(String fastTemplate) {
		this.fastTemplate = fastTemplate;
	}

	public long getIncInterval() {
		return incInterval;
	}

	public void setIncInterval(long incInterval) {
		this.incInterval = incInterval;
	}
}
