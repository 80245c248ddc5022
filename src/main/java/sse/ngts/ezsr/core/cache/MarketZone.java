/*
 * Holds one security type's snapshot data as a two-level sorted map: stream ID to key to text
 * buffer. It also keeps a trade volume map per security ID and the trade date.
 */
package sse.ngts.ezsr.core.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import sse.ngts.ezsr.core.template.StepData;

public class MarketZone extends StepData{
	private String tradeDate;
	private TreeMap<String,TreeMap<String, StringBuilder>> marketData = new TreeMap<String,TreeMap<String, StringBuilder>>();
	private Map<String, Long> tradeVolumeMap = new HashMap<String, Long>();

	public String getTradeDate() {
		return tradeDate;
	}
	
	public Long getTradeVolume(String securityID){
		return tradeVolumeMap.get(securityID);
	}
	
	public int getTradeVolumeMapSize() {
		return tradeVolumeMap.size();
	}
	
	public void setTradeVolumeMap(String securityID,Long tradeVolume ){
		tradeVolumeMap.put(securityID, tradeVolume);
	}
	
	/**
	 * Replaces the whole map reference, so later calls work on the map passed in.
	 */
	public void setMarketData(TreeMap<String, TreeMap<String, StringBuilder>> marketData) {
		this.marketData = marketData;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	/**
	 * Returns the live map held in the field, so changes made by callers show up here.
	 */
	public TreeMap<String, TreeMap<String, StringBuilder>> getMarketData() {
		return marketData;
	}
	
	public Map<String, StringBuilder> getMarketDataByMDStreamID(String streamID){
		return marketData.get(streamID);
	}

	/**
	 * Installs a fresh empty map, replacing any map already stored for that stream.
	 */
	public Map<String, StringBuilder> createMarketDataByMDStreamID(String streamID) {
		TreeMap<String, StringBuilder>  tMap = new TreeMap<String, StringBuilder>();;
		marketData.put(streamID, tMap);
		return tMap;
	}
	
	public void  clearMarketData(){
		marketData.clear();
		tradeVolumeMap.clear();
	}
	
}
