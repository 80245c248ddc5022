/*
 * Single process-wide holder for the current reference data and error table, created eagerly and
 * reached through getInstance. Both fields start null until their setters are called, and each
 * setter replaces the held object instead of merging into it.
 */
package sse.ngts.common.plugin.ftconn;

import org.apache.log4j.Logger;

/**
 * 传输系统参考数据管理器
 *
 */
public class FtRefManager {
	private static final Logger log = Logger.getLogger(FtRefManager.class);
	
	private static FtRefManager mgr = new FtRefManager();
	
	private  FtRefData refData;
	
	private  FtErrData errData;
	
	public static FtRefManager getInstance() {
		return mgr;
	}
	
	private FtRefManager() {
		
	}

	public FtRefData getRefData() {
		return refData;
	}

	public void setRefData(FtRefData refData) {
		this.refData = refData;
	}

	public FtErrData getErrData() {
		return errData;
	}

	public void setErrData(FtErrData errData) {
		this.errData = errData;
	}

}
