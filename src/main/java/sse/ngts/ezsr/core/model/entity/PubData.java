/*
 * Holds one stored market-data record: its set ID, sequence number, broadcast type and text. The
 * constants give the column names it maps to, and toString also prints a timestamp obtained
 * through the inherited getTimeStamp.
 */
package sse.ngts.ezsr.core.model.entity;

import sse.ngts.common.core.model.Entity;

public class PubData extends Entity {
	public static final String TABLE_COLUMN_PUBNUM	="pubnum";
	public static final String TABLE_COLUMN_BCASTTYPE	="bcasttype"; 		
	public static final String TABLE_COLUMN_SETID	="setid";	
	public static final String TABLE_COLUMN_SEQNUM	="seqnum";			
	public static final String TABLE_COLUMN_TIMESTAMP	="recordtimestamp";
	public static final String TABLE_COLUMN_TEXT	="mdtext";			
	
	private short setID;
	private Long seqNum;
	private String mdText;
	private String bcastType;

	public long getSeqNum() {
		// An unset sequence number reads as 0, so this never throws on null. It also cannot tell
		// an unset value from a real 0.
		return seqNum == null ? 0l : seqNum.longValue();
	}

	public void setSeqNum(Long seqNum) {
		this.seqNum = seqNum;
	}

	public short getSetID() {
		return setID;
	}

	public void setSetID(short setID) {
		this.setID = setID;
	}

	public String getMDText() {
		return mdText;
	}

	public void setMDText(String mDText) {
		mdText = mDText;
	}

	public String getBcastType() {
		return bcastType;
	}

	public void setBcastType(String bcastType) {
		this.bcastType = bcastType;
	}
	
	@Override
	public String toString() {
		return "PubData ["+getBcastType()+","+getSetID()+","+getSeqNum()+","+getTimeStamp()+"]";
	}


}
