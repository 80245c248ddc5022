/*
 * Sends STEP heartbeat messages on one socket for one task and records when the server answers.
 * send throttles itself using the last heartbeat time kept in the task's cache zone, then goes
 * through the inherited send, which calls getStepMessage here to build the message.
 * ResponseMessage sets a flag that callers read and clear through the getter and setter.
 */
package sse.ngts.ezsr.plugin.tcp.heartbeat;

import java.net.Socket;

import org.apache.log4j.Logger;

import sse.ngts.common.core.util.TimeUtils;
import sse.ngts.common.plugin.step.FieldNotFound;
import sse.ngts.common.plugin.step.IncorrectDataFormat;
import sse.ngts.common.plugin.step.IncorrectTagValue;
import sse.ngts.common.plugin.step.business.Heartbeat;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.tcp.ctrl.MessageProcessor;
import sse.ngts.ezsr.plugin.tcp.login.LoginMgr;

public class HeartBeatMgr extends MessageProcessor{
    private static Logger log = Logger.getLogger(LoginMgr.class);
    private Socket socket;
	private MessageParams params;
	private boolean heartbeatResponseFlag = false;

	public HeartBeatMgr(Socket socket, MessageParams mparam){
		this.socket = socket;
		this.params = mparam;
	}
	
	public void send() {
		Long startTime = ConfigureParams.getCacheZone(params).getLastHeartBeatTime();
		// Sends at most once per 5000 ms. If a previous heartbeat time is stored and
		// TimeUtils.timeout does not report it as expired, this returns without sending; with no
		// stored time the call always sends.
		if(startTime!=null && !TimeUtils.timeout(startTime, 5000)){
			return ;
		}
		send(socket, params);
		// The time is stored even when the write failed, so a failed heartbeat still starts a new
		// 5000 ms window.
		ConfigureParams.getCacheZone(params).setLastHeartBeatTime(System.currentTimeMillis());
	}
	
	@Override
	public String getStepMessage(long sendMsgSeqNum) {
    	String step = null;
    	loadStepApp();
    	if(app == null) return step;
		
    	// Type "0" selects the heartbeat field order. Any of the three encoding exceptions is only
    	// logged, and the null result makes send take its error path.
    	int []orderField = app.getDataDictionary().getMessageFieldsByType("0");
		Heartbeat heart = new Heartbeat(orderField,sendMsgSeqNum);
		
		try {
			step = app.toRawStr(heart);
		} catch (IncorrectTagValue e) {
			log.error(ConfigureParams.getName(params) + " => " + e.getMessage(), e);
		}catch (FieldNotFound e) {
			log.error(ConfigureParams.getName(params) + " => " + e.getMessage(), e);
		} catch (IncorrectDataFormat e) {
			log.error(ConfigureParams.getName(params) + " => " + e.getMessage(), e);
		}	
    	return step;
	}
	
	@Override
	public void ResponseMessage(byte[] stepMessage) {
		String step = new String(stepMessage);
		log.info(ConfigureParams.getName(params)+" => HeartBeat Response STEP : " + step);
		// Any response sets the flag, whatever its content; it stays true until a caller clears it
		// with setHeartbeatResponseFlag(false).
		heartbeatResponseFlag = true;
	}
	
	public boolean getHeartbeatResponseFlag(){
		return heartbeatResponseFlag;
	}
	
	public void setHeartbeatResponseFlag(boolean flag){
		heartbeatResponseFlag= flag;
	}

}
