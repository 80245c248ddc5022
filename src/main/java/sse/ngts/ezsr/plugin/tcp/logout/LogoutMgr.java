/*
 * Sends the STEP logout message for one task and handles a logout reply from the server. It
 * overrides send so that a write failure fires only a host-error log event, without the UI alarm
 * or reconnect request the inherited send adds. getStepMessage builds a type "5" message with a
 * fixed text. ResponseMessage always marks the logout as answered. Only when the task's status is
 * START does it also log the server logout, ask the chain to stop the task by name and raise a UI
 * alarm.
 */
package sse.ngts.ezsr.plugin.tcp.logout;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.plugin.step.FieldNotFound;
import sse.ngts.common.plugin.step.IncorrectDataFormat;
import sse.ngts.common.plugin.step.IncorrectTagValue;
import sse.ngts.common.plugin.step.business.TCPLogout;
import sse.ngts.common.plugin.step.field.Text;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.tcp.ctrl.MessageProcessor;

public class LogoutMgr extends MessageProcessor {
	private static Logger log = Logger.getLogger(LogoutMgr.class);

	private Socket socket;
	private MessageParams params;

	/**
	 * Fixed reason placed in the Text field of every logout message.
	 */
	private final String text = "EzSR Logout";
	private boolean logoutResponseFlag = false;
	
	/**
	 * Separate from the inherited map; this one is the payload for both the error event and the
	 * info event, and its "type" entry is overwritten each time.
	 */
	Map<String, Object> map = new HashMap<String, Object>();

	public LogoutMgr(Socket socket, MessageParams mparam) {
		this.socket = socket;
		this.params = mparam;
	}

	public void send() {
		send(socket, params);
	}
	
	@Override
	public void send(Socket socket, MessageParams params) {
		// Same socket check and sequence handling as the inherited send: with a missing or closed
		// socket no logout is sent and nothing is reported.
		if(socket == null || socket.isClosed()) {
			return;
		}
		//get sendSeq
		long sendMsgSeqNum = ConfigureParams.getSendMsgSeqNum(params);
		//save sendSeq to cache
		ConfigureParams.setSendMsgSeqNum(params, sendMsgSeqNum);
		
		String step = getStepMessage(sendMsgSeqNum);
		log.debug(ConfigureParams.getName(params) + " => step : " + step);
		try {
			sendMessage(socket, step);
		} catch (IOException e) {
			log.error(ConfigureParams.getName(params) + " => " + e.getMessage(), e);
			
			// Only the log event fires here; unlike the inherited send, there is no UI alarm and
			// no reconnect request.
			String errorMsg = socket.isConnected()?"发送消息时出错: " + e.getMessage():"连不上服务器，无法发送信息";
			map.put("type", LogObject.Type.HOST_ERROR);
			Event event = new SimpleEvent(101000005, map, ConfigureParams.getName(params), errorMsg);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
		}
	}

	@Override
	public String getStepMessage(long sendMsgSeqNum) {
		String step = null;

		loadStepApp();
		if(app == null) return step;

		// Type "5" selects the logout field order. An encoding exception is only logged and leaves
		// step null, which makes sendMessage throw and lands in the catch of send.
		int[] orderField = app.getDataDictionary().getMessageFieldsByType("5");
		TCPLogout logout = new TCPLogout(orderField, sendMsgSeqNum);

		logout.set(new Text(text));

		try {
			step = app.toRawStr(logout);
		} catch (IncorrectTagValue e) {
			log.error(ConfigureParams.getName(params) + " => " + e.getMessage(), e);
		} catch (FieldNotFound e) {
			log.error(ConfigureParams.getName(params) + " => " + e.getMessage(), e);
		} catch (IncorrectDataFormat e) {
			log.error(ConfigureParams.getName(params) + " => " + e.getMessage(), e);
		}
		return step;
	}

	@Override
	public void ResponseMessage(byte[] stepMessage) {
		String step = new String(stepMessage);
		log.info(ConfigureParams.getName(params) + " => Logout Response STEP : " + step);

		logoutResponseFlag = true;
		
		// Compares the numeric status values. For any status other than START only the flag is set
		// and no events fire.
		if(ConfigureParams.getStatus(params).getValue() == sse.ngts.ezsr.core.model.Enum.Status.START.getValue()){
			String taskName = ConfigureParams.getName(params);
			
			map.put("type", LogObject.Type.INFO);
			Event event = new SimpleEvent(101000005, map, taskName, "收到后台注销消息");
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			
			// The stop request carries only the task name, not the parameters.
			event = new SimpleEvent(EzSREID.EID_APP_STOP_TASK, taskName, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			
			// The UI alarm follows the stop request and carries the full parameters.
			event = new SimpleEvent(EzSREID.EID_UI_ALARM, params, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			
			log.info(ConfigureParams.getName(params) + " => 收到后台注销消息, " +taskName+"任务停止");
		}
	}

	public boolean getLogoutResponseFlag() {
		return logoutResponseFlag;
	}

	public void setLogoutResponseFlag(boolean flag) {
		logoutResponseFlag = flag;
	}
}
