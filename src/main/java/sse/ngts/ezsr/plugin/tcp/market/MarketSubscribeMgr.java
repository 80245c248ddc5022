/*
 * Builds and sends a market data subscription request over an already connected socket, and
 * handles the reply. getStepMessage encodes a request whose security type comes from the
 * configuration, and send hands the socket and params to the inherited sender. ResponseMessage
 * records that a reply arrived and fires a heartbeat event on the shared chain with the same
 * socket and params. The reply flag is only set to true here; callers read and reset it through
 * the getter and setter.
 */
package sse.ngts.ezsr.plugin.tcp.market;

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
import sse.ngts.common.plugin.step.business.MarketDataRequest;
import sse.ngts.common.plugin.step.field.SecurityType;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.tcp.ctrl.MessageProcessor;

/**
 * @ClassName: MarketSubscribeMgr
 * @Description: 行情订阅处理类
*/
public class MarketSubscribeMgr extends MessageProcessor{
	private static Logger log = Logger.getLogger(MarketSubscribeMgr.class);
	/**
	 * Reused across responses: each reply overwrites the same two keys, so every fired event
	 * carries this same map instance.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	private Socket socket;
	private MessageParams params;
	//已收到行情应答标志
	private boolean marketResponseFlag = false;
	
	public MarketSubscribeMgr(Socket socket, MessageParams params){
		this.socket = socket;
		this.params = params;
	}

	public void send() {
		super.send(socket, params);
	}

	/**
	 * 获取行情订阅请求STEP消息
	 */
	@Override
	public String getStepMessage(long sendMsgSeqNum) {
		// Stays null if the parser cannot be loaded or encoding throws, so callers get null instead of
		// an exception.
		String step = null;
		
		loadStepApp();
		if(app == null) return step;
		// The tag layout for message type "V" comes from the loaded data dictionary and is passed
		// to the request it builds.
		int[] orderField = app.getDataDictionary().getMessageFieldsByType("V");
		MarketDataRequest market = new MarketDataRequest(orderField, sendMsgSeqNum);
		
		// The security type is read from the configuration for these params, not supplied by the
		// caller.
		String securityType = ConfigureParams.getTcpMkdRequest(params);
		market.set(new SecurityType(securityType));
		try {
			step = app.toRawStr(market);
		} catch (IncorrectTagValue e) {
			log.error(ConfigureParams.getName(params)+" => "+e.getMessage(), e);
		} catch (FieldNotFound e) {
			log.error(ConfigureParams.getName(params)+" => "+e.getMessage(), e);
		} catch (IncorrectDataFormat e) {
			log.error(ConfigureParams.getName(params)+" => "+e.getMessage(), e);
		}
		return step;
	}
	
	@Override
	public void ResponseMessage(byte[] stepMessage) {
		// Decodes with the platform default charset.
		String step = new String(stepMessage);
		log.info(ConfigureParams.getName(params)+" => Market Response STEP : "+step);
		
		// Set before firing, so the flag is already true by the time any handler of the event
		// runs.
		marketResponseFlag = true;
		
		// Keys "socket" and "param" are what handlers of the event look up.
		map.put("socket", socket);
		map.put("param", params);
		//行情应答
		Event event = new SimpleEvent(EzSREID.EID_TCP_HEARTBEAT, map, null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
	}
	
	public boolean getMarketResponseFlag() {
		return marketResponseFlag;
	}

	public void setMarketResponseFlag(boolean flag) {
		this.marketResponseFlag = flag;
	}

}
