/*
 * Holds the socket, request managers and heartbeat daemon that the TCP market handler creates for
 * each task name. They live in static maps that the whole process shares. Each getter returns the
 * live map itself, so puts and gets through it change this shared state directly. The public
 * fields reach the same maps.
 */
package sse.ngts.ezsr.plugin.tcp;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import sse.ngts.ezsr.plugin.tcp.heartbeat.HeartBeatMgr;
import sse.ngts.ezsr.plugin.tcp.login.LoginMgr;
import sse.ngts.ezsr.plugin.tcp.logout.LogoutMgr;
import sse.ngts.ezsr.plugin.tcp.market.MarketSubscribeMgr;
import sse.ngts.ezsr.plugin.tcp.socket.Impl.TcpSocketImpl;
import sse.ngts.ezsr.plugin.tcp.timer.HealthDaemon;

public class InstanceTcpMgr {
	
	/**
	 * ConcurrentSkipListMap allows concurrent access without outside locking and keeps keys
	 * sorted. It rejects null keys and values, so a null task name throws NullPointerException on
	 * put or get.
	 */
	public static Map<String,LoginMgr> loginMgrMap = new ConcurrentSkipListMap<String,LoginMgr>();
	public static Map<String,LogoutMgr> logoutMgrMap = new ConcurrentSkipListMap<String,LogoutMgr>();
	public static Map<String,HeartBeatMgr> heartBeatMgrMap = new ConcurrentSkipListMap<String,HeartBeatMgr>();
	public static Map<String,MarketSubscribeMgr> marketSubMgrMap = new ConcurrentSkipListMap<String,MarketSubscribeMgr>();
	public static Map<String,TcpSocketImpl> tcpSocketMgr = new ConcurrentSkipListMap<String,TcpSocketImpl>();
	public static Map<String,HealthDaemon> healthDaemonMap = new ConcurrentSkipListMap<String,HealthDaemon>();

	public static Map<String, LoginMgr> getLoginMgrMap() {
		return loginMgrMap;
	}
	public static Map<String, LogoutMgr> getLogoutMgrMap() {
		return logoutMgrMap;
	}
	public static Map<String, HeartBeatMgr> getHeartBeatMgrMap() {
		return heartBeatMgrMap;
	}
	
	public static Map<String, MarketSubscribeMgr> getMarketSubMgrMap() {
		return marketSubMgrMap;
	}
	
	public static Map<String, TcpSocketImpl> getTcpSocketMgr() {
		return tcpSocketMgr;
	}
	public static Map<String, HealthDaemon> getHealthDaemonMap() {
		return healthDaemonMap;
	}
	
	
	
}
