/*
 * Base class for sending STEP messages over a TCP socket and handling the replies. Subclasses
 * override getStepMessage to build the raw message text and ResponseMessage to react to the
 * server's answer. send ties these together: it takes the sequence number from the task's
 * parameters, builds the text and writes it with sendMessage. If the write fails, send reports
 * through the event chain in order: a host-error log event, then a UI alarm, then a reconnect
 * request. loadStepApp must run before app is used, and subclasses call it from getStepMessage.
 */
package sse.ngts.ezsr.plugin.tcp.ctrl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.plugin.step.ConfigError;
import sse.ngts.common.plugin.step.STEPParser;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.StepParserFactory;

public class MessageProcessor {
	private final static Logger log = Logger.getLogger(MessageProcessor.class);
	
	/**
	 * Payload reused for every error event fired by send; its "type" entry is overwritten on each
	 * failure, so every event carries this same map instance.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	
	/**
	 * Filled by loadStepApp and null until that call succeeds; subclasses build no message while
	 * it is null.
	 */
	public STEPParser app = null;
	
	//上传消息
	public void sendMessage(Socket socket, String msg) throws IOException {
		if(socket == null) {
			throw new IOException("socket is null");
		}
		if(msg == null || msg.length() == 0) {
			throw new IOException("message is null");
		}
		byte[] bmsg = msg.getBytes(); 
		DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
		dos.write(bmsg);
		dos.flush();
	}
	
	/**
	 * On ConfigError this only logs, so app keeps its earlier value, which is null on the first
	 * call.
	 */
	public void loadStepApp() {
		try {
			app = StepParserFactory.getParser("ezsr");
		} catch (ConfigError e1) {
			log.error(e1.getMessage(), e1);
		}
	}
	
	/**
	 * Returns null here, so send fails with "message is null" unless a subclass builds the
	 * message.
	 */
	public String getStepMessage(long sendMsgSeqNum) {
		return null;
	}
	
	public void ResponseMessage(byte[] stepMessage) {
		
	}
	
	public void send(Socket socket, MessageParams params) {
		// With a missing or closed socket nothing is sent and no event fires.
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
			
			map.put("type", LogObject.Type.HOST_ERROR);
			// Socket.isConnected stays true once a connect has succeeded. A socket that never
			// connected therefore gets the "cannot reach server" text, and every other socket gets
			// "error while sending: " plus the cause.
			String errorMsg = socket.isConnected()?"发送消息时出错: " + e.getMessage():"连不上服务器，无法发送信息";
			
			Event event = new SimpleEvent(101000005, map, ConfigureParams.getName(params), errorMsg);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			
			event = new SimpleEvent(EzSREID.EID_UI_ALARM, params, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			
			log.error("断开自动重连");
			
			// The reconnect request is fired last, after the failure has been logged and shown in
			// the UI.
			event = new SimpleEvent(EzSREID.EID_APP_RECONNECT, params, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
		}
	}
}
