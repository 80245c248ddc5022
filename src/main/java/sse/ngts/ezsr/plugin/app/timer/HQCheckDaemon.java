/*
 * Periodically checks each started, non-unicast task channel for stale market data and raises an
 * error event when a channel has gone quiet. getInstance lazily creates one shared daemon. Its
 * constructor converts the configured interval from seconds to milliseconds and starts a
 * fixed-rate timer with no initial delay. On each tick the inner task walks the children of the
 * task root. The same interval is both the check period and the staleness threshold, and stop
 * cancels the timer.
 */
package sse.ngts.ezsr.plugin.app.timer;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.timer.SimpleTimer;
import sse.ngts.common.core.timer.SimpleTimerTask;
import sse.ngts.common.core.util.TimeUtils;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.TaskNode;

/**
 * 检查行情通道
 *
 */
public class HQCheckDaemon {
	
	// 日志
	public static final Logger log = Logger.getLogger(HQCheckDaemon.class);
	
	// 行情检查周期(毫秒)
	public final int PERIOD_CHECK_HQ_TASK ;
	
	
	// 待上抛的异常信息缓存表
	private Map<String, Object> map = new HashMap<String, Object>();
	
	// 行情检测定时器
	private SimpleTimer timer ;
	
	/** 单例 */
	private static HQCheckDaemon instance = null;
	
	private final int SECOND = 1000;
	
	/**
	 * 取得单例
	 */
	public static HQCheckDaemon getInstance() {
		if (null == instance) {
			instance = new HQCheckDaemon();
		}
		return instance;
	}
	
	public HQCheckDaemon() {
		// The configured interval is in seconds, so 5 becomes 5000 ms; that value drives both the
		// schedule and the timeout test below.
		PERIOD_CHECK_HQ_TASK = EzSRUserConfig.getInstance().getHqInterval() * SECOND;
		timer = new SimpleTimer("EzTimer-HQCheckDaemon");
		timer.scheduleAtFixedRate(new HQCheckTask(), 0L, PERIOD_CHECK_HQ_TASK);
	}
	
	/**
	 * 停止系统内部定时器
	 */
	public void stop() {
		timer.cancel();
	}
	
	private class HQCheckTask extends SimpleTimerTask {
		public void run() {
			TaskNode root = TaskManager.getInstance().getTaskRoot();
			int count = root.getChildCount();
			
			for(int i = 0; i < count; i++) {
				TaskNode task = (TaskNode) root.getChildAt(i);
				if(sse.ngts.ezsr.core.model.Enum.Status.START.getValue() == task.getStatus().getValue() && sse.ngts.ezsr.core.model.Enum.CommunicateType.UNICAST != task.getCommunicateType()) {
					//最后行情接收时间
					Long startTime = task.getCacheZone().getLastRecevieTime();
					
					log.debug("HQCheck startTime=" + startTime);
					
					// A null or zero receive time is skipped, so a channel that has recorded no
					// receipt raises nothing; otherwise TimeUtils.timeout judges the time against
					// the period.
					if(startTime != null && startTime != 0 && TimeUtils.timeout(startTime, PERIOD_CHECK_HQ_TASK))
					{
						// 行情期间内数据更新超时或未推送新行情数据
						map.put("type", LogObject.Type.LOCAL_ERROR);
						//写daemon日志
						Event ev = new SimpleEvent(101000005, map, task.getName(), 
								(PERIOD_CHECK_HQ_TASK / SECOND) + "秒之内未收到新行情数据");
						
						// One shared map is reused for every event; each event carries the task
						// name and a message built from the period in seconds, so 5000 / 1000
						// gives "5秒之内未收到新行情数据".
						ChainServiceImpl.getInstance().getChain().fireEvent(ev);
						
					}
				}
			}
		}
	}
}
