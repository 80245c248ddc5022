/*
 * Builds and sends the STEP login message for one task's socket and handles the server's login
 * answer. getStepMessage fills the message from the task's TCP user name and password, the
 * configured heartbeat interval and fixed session values, and the inherited send writes it. When a
 * response arrives, ResponseMessage marks the login as answered and fires an info event saying
 * authentication passed. It then fires a subscribe event carrying this socket and its parameters.
 */
package sse.ngts.ezsr.plugin.tcp.login;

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
import sse.ngts.common.plugin.step.business.TCPLogin;
import sse.ngts.common.plugin.step.field.DefaultApplExtID;
import sse.ngts.common.plugin.step.field.DefaultApplVerID;
import sse.ngts.common.plugin.step.field.DefaultCstmApplVerID;
import sse.ngts.common.plugin.step.field.EncryptMethod;
import sse.ngts.common.plugin.step.field.HeartBtInt;
import sse.ngts.common.plugin.step.field.NextExpectedMsgSeqNum;
import sse.ngts.common.plugin.step.field.Password;
import sse.ngts.common.plugin.step.field.ResetSeqNumFlag;
import sse.ngts.common.plugin.step.field.UserName;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.tcp.ctrl.MessageProcessor;

public class LoginMgr extends MessageProcessor{
    private static Logger log = Logger.getLogger(LoginMgr.class);

    private Socket socket;
	private MessageParams params;
	private boolean loginResponseFlag = false;
	
	/**
	 * Declared here as well as in the parent, so this map holds the info event payload, and its
	 * "type" entry is reused across responses.
	 */
	Map<String, Object> map = new HashMap<String, Object>();
	
	private final String defaultApplVerID = "9";
	private final int defaultApplExtID = 124;
	/**
	 * Sent together with ResetSeqNumFlag "Y", which asks for sequence numbers to restart, so the
	 * next expected incoming number is 1.
	 */
	private final int nextExpectedMsgSeqNum = 1;
	private final String resetSeqNumFlag = "Y";
	private final String defaultCstmApplVerID = "2010700";
	
	public LoginMgr(Socket socket, MessageParams mparam){
		this.socket = socket;
		this.params = mparam;
	}
	
	public void send() {
		send(socket, params);
	}
	
	@Override
	public String getStepMessage(long sendMsgSeqNum) {
    	String step = null;
    	String userName = ConfigureParams.getTcpUserName(params);
        String password = ConfigureParams.getTcpPwd(params);
        // Read before the parser check. A non-numeric heartbeat setting throws
        // NumberFormatException, which send does not catch because it handles only IOException.
        int hearbtInt = Integer.parseInt(EzSRUserConfig.getInstance().getHeartBt());
    	
    	loadStepApp();
    	if(app == null) return step;
    	
    	// Type "A" picks the login field order; each field below is set on the message and the
    	// whole message is then encoded into raw text.
    	int []orderField = app.getDataDictionary().getMessageFieldsByType("A");
		TCPLogin login = new TCPLogin(orderField,sendMsgSeqNum);
		
		login.set(new EncryptMethod("0"));
		login.set(new HeartBtInt(hearbtInt));
		login.set(new UserName(userName));
		login.set(new Password(password));
		login.set(new ResetSeqNumFlag(resetSeqNumFlag));
		login.set(new NextExpectedMsgSeqNum(nextExpectedMsgSeqNum));
		login.set(new DefaultApplVerID(defaultApplVerID));
		login.set(new DefaultApplExtID(defaultApplExtID));
		login.set(new DefaultCstmApplVerID(defaultCstmApplVerID));
		
		try {
			step = app.toRawStr(login);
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
		// The bytes are decoded with the platform default charset only for logging. The content is
		// not inspected, so any response counts as a passed login.
		String step = new String(stepMessage);
		log.info(ConfigureParams.getName(params)+" => Login Response STEP : " + step);
		
		// Set before the events fire, so a caller polling getLoginResponseFlag sees the login as
		// answered even if an event handler throws.
		loginResponseFlag = true;	

		// 身份认证通过
		map.put("type", LogObject.Type.INFO);
		Event event = new SimpleEvent(101000005, map, ConfigureParams.getName(params), "身份认证通过");
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("socket", socket);
		map2.put("param", params);
		// A fresh map carries the live socket and parameters, so subscribers can start working on
		// this connection once authentication has passed.
		event = new SimpleEvent(EzSREID.EID_TCP_SOCKET_SUBSCRIBE, map2, null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
	}
	
	public boolean getLoginResponseFlag(){
		return loginResponseFlag;
	}
	
	public void setLoginResponseFlag(boolean flag){
		loginResponseFlag= flag;
	}
}
