/*
 * Tracks the latest application ID, sequence number and update type; -1 and the empty string mean
 * not yet set, and reset restores exactly those starting values.
 */
package sse.ngts.ezsr.core.cache;

public class StatesZone {
	
	private int appIId = -1;
	private int applSeqNum = -1;
	private String mdUpdateType = "";
	
	public int getApplSeqNum() {
		return applSeqNum;
	}

	public void setApplSeqNum(int applSeqNum) {
		this.applSeqNum = applSeqNum;
	}

	public String getMdUpdateType() {
		return mdUpdateType;
	}

	public void setMdUpdateType(String mdUpdateType) {
		this.mdUpdateType = mdUpdateType;
	}

	public int getAppIId() {
		return appIId;
	}

	public void setAppIId(int appIId) {
		this.appIId = appIId;
	}

	public void reset(){
		mdUpdateType = "";
		applSeqNum = -1;
		appIId = -1;
	}
}
