/*
 * Keeps caches for each security type in three maps that share the same security type key: market
 * data, market state flags and update states. Each zone getter creates an empty zone on first
 * lookup. So getMarketZone, getMarketStatesZone and getStatesZone do not return null, and any
 * lookup can add a key. Timestamps that apply to the whole connection sit beside these maps as
 * plain fields.
 */
package sse.ngts.ezsr.core.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class CacheZone {
	private final static Logger log = Logger.getLogger(CacheZone.class);
	
	private String lastUpdateTime;
	private long lastRecevieTime;

	private long lastHeartBeatTime;
	
	private Map<String, MarketZone> serialMarket = new HashMap<String, MarketZone>();
	private Map<String,MarketStatesZone> serialMarketStates = new HashMap<String,MarketStatesZone>();

	private Map<String, StatesZone> serialStates = new HashMap<String,StatesZone>();
	
	
	/**
	 * Lookup with lazy creation: the put makes later calls for the same type share one MarketZone
	 * instance.
	 */
	public MarketZone getMarketZone(String securityType){
		if(serialMarket.get(securityType) == null){
			serialMarket.put(securityType, new MarketZone());
		}
		return serialMarket.get(securityType);
	}
	
	public MarketStatesZone getMarketStatesZone(String securityType){
		if(serialMarketStates.get(securityType) == null){
			serialMarketStates.put(securityType, new MarketStatesZone());
		}
		return serialMarketStates.get(securityType);
	}
	
	/**
	 * Walks only serialMarket keys, which include any type touched through getMarketZone, such as
	 * by getTradeDate, setTradeDate or clearMarketData.
	 */
	public Iterator<String> iterator(){
		return serialMarket.keySet().iterator();
	}
	
	public void setAllProductFlag(String securityType,boolean allProductReady){
		log.debug("securityType" + securityType + ",setAllProductFlag = " + allProductReady);
		getMarketStatesZone(securityType).setAllProductReady(allProductReady);
	}
	
	/**
	 * Empties the stream data and trade volumes but keeps the zone and its trade date.
	 * clearAllMarketData instead drops every zone, trade dates included.
	 */
	public void clearMarketData(String securityType){
		getMarketZone(securityType).clearMarketData();
	}
	
	public void clearAllMarketData(){
		serialMarket.clear();
	}
	
	public void setTradeDate(String securityType, String tradeDate){
		getMarketZone(securityType).setTradeDate(tradeDate);
	}
	
	public String getTradeDate(String securityType){
		return getMarketZone(securityType).getTradeDate();
	}

	public long getLastHeartBeatTime() {
		return lastHeartBeatTime;
	}

	public void setLastHeartBeatTime(long lastHeartBeatTime) {
		this.lastHeartBeatTime = lastHeartBeatTime;
	}
	
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public long getLastRecevieTime() {
		return lastRecevieTime;
	}

	public void setLastRecevieTime(long lastRecevieTime) {
		this.lastRecevieTime = lastRecevieTime;
	}
	
	public StatesZone getStatesZone(String secType){
		if(serialStates.get(secType) == null){
			serialStates.put(secType,new StatesZone());
		}
		return serialStates.get(secType);
	}
	
	/**
	 * Drops every StatesZone. clearStatesZone keeps the object and only resets its fields to -1
	 * and the empty string.
	 */
	public void clearAllStatesZone(){
		serialStates.clear();
	}
	
	public void clearStatesZone(String secType){
		serialStates.get(secType).reset();
	}
}
