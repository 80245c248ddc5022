/*
 * Holds two counters, pubnum and seqnum, both starting at zero, readable through public fields or
 * the accessor pairs.
 */
package sse.ngts.ezsr.core.cache;

public class DBCacheData {
	public long pubnum = 0;
	public long seqnum = 0;
	
	public long getPubNum(){
		return pubnum;
	}
	
	public void setPubNum(long pubnum){
		this.pubnum = pubnum;
	}
	
	public long getSeqNum(){
		return seqnum;
	}
	
	public void setSeqNum(long seqnum){
		this.seqnum = seqnum;
	}
}
