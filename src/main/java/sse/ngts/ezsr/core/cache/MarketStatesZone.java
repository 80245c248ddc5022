/*
 * State flags for one security type: whether all products are ready, a running end-flag count,
 * receive and write times, and the last market status text.
 */
package sse.ngts.ezsr.core.cache;

import sse.ngts.ezsr.core.template.StepData;

public class MarketStatesZone extends StepData{
	private boolean allProductReady = false;
	
	private long endFlagNum = 0 ;    //关闭消息出现的次数统计。
	private long lastReceiveTime = 0;  //产品类型最近一次接收到行情快照的时间。
	private long lastWriteTime = 0;    //  最近一次写入数据文件行情时间。
	
	private String lastMarketStatus;
	
	public boolean isAllProductReady() {
		return allProductReady;
	}

	/**
	 * Treats null, empty and whitespace-only status as absent; for example "  " trims to "" and
	 * returns false.
	 */
	public boolean haveMarketStatus(){
		if(lastMarketStatus ==null || "".equals(lastMarketStatus.toString().trim()))
			return false;
		else 
			return true;
	}
	
	public void setAllProductReady(boolean allProductReady) {
		this.allProductReady = allProductReady;
	}

	public long getEndFlagNum() {
		return endFlagNum;
	}
	
	/**
	 * Only grows; nothing in this class resets it, so the count lasts as long as the zone object
	 * does.
	 */
	public void plus1ToEndFlagNum(){
		this.endFlagNum += 1;
	}

	public long getLastReceiveTime() {
		return lastReceiveTime;
	}

	public void setLastReceiveTime(long lastRecieveTime) {
		this.lastReceiveTime = lastRecieveTime;
	}

	public long getLastWriteTime() {
		return lastWriteTime;
	}

	public void setLastWriteTime(long lastWriteTime) {
		this.lastWriteTime = lastWriteTime;
	}

	public String getLastMarketStatus() {
		return lastMarketStatus;
	}

	public void setLastMarketStatus(String lastMarketStatus) {
		this.lastMarketStatus = lastMarketStatus;
	}
}
