/*
 * Sends periodic heartbeats for one connection by firing a socket heartbeat event on the shared
 * chain from a named timer. The constructor starts the schedule at once, so the daemon runs from
 * creation until stopHeartBeat cancels its timer.
 */
package sse.ngts.ezsr.plugin.tcp.timer;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.timer.SimpleTimer;
import sse.ngts.common.core.timer.SimpleTimerTask;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

/**
 * @ClassName: HealthDaemon
 * @Description: 心跳维护定时任务类
 */
public class HealthDaemon {
	/**
	 * Default period in milliseconds; the constructor always replaces it with the configured
	 * value.
	 */
	private int PERIOD_HEART_BEAT_TASK = 4000;
	//设置定时器
	private SimpleTimer timer;
	//交易连接
	private Socket socket;
	//配置项
	private MessageParams params;
	
	/**
	 * 维护心跳定时任务
	 */
	private class HeartBeatTask extends SimpleTimerTask{
		
		@Override
		public void run() {
			//判断连接是否存在 
			if (socket == null) return;
			
			// A new map is built on each run, so every fired event gets its own map.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("socket", socket);
			map.put("param", params);
			//触发发送心跳
			Event event = new SimpleEvent(EzSREID.EID_TCP_SOCKET_HEARTBEAT, map, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
		}
	}
	
	public HealthDaemon(Socket socket, MessageParams params) {
		this.socket = socket;
		this.params = params;
		// The configured heartbeat is whole seconds as text, e.g. "4" gives 4000 ms; a non-numeric
		// value throws NumberFormatException before the timer is created.
		PERIOD_HEART_BEAT_TASK = Integer.parseInt(EzSRUserConfig.getInstance().getHeartBt())*1000;
		
		//创建定时器
		timer = new SimpleTimer("EzTimer-HealthDaemon");
		//启动定时器
		timer.schedule(new HeartBeatTask(), 0L, PERIOD_HEART_BEAT_TASK);
	}

	/** 
	 * @Description: 取消定时器
	 */
	public void stopHeartBeat(){
		timer.cancel();
	}
}
