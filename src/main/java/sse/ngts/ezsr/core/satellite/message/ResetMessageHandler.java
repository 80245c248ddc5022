/*
 * Detects when quote snapshots switch to a different application ID and then clears the cached
 * state so collection starts over. For quote message types, a context without a parent is treated
 * as the first message, and that message only marks the current IP in the configured iterator.
 * Later messages compare their ApplID with the one held in the security type's StatesZone. On a
 * change, doReset detaches the context from its parent, resets that StatesZone, and resets the
 * statistics stored under "fast.state.params".
 */
package sse.ngts.ezsr.core.satellite.message;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.cache.StatesZone;
import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.params.QuotStatParams;

public class ResetMessageHandler extends AbstractFastMessageInterceptor {
	private static final Logger log = Logger.getLogger(ResetMessageHandler.class);

	@Override
	public void process(MessageContext context)
			throws LostedMessageException, FileMessageException {
		if (context.isEmpty()) {
			return;
		}
		if (!isQutoMsgType(context)) {
			return;
		}
		MessageParams params = (MessageParams) context.getAttribute("fast.params");
		processMessage(context,params);
	}
	
	private void processMessage(MessageContext context,MessageParams params){
		if (context.getParent() == null){
			processFirstMessage(context,params);
			return;
		}
		if(!isQutoMsgType(context)){
			return;
		}
		processResetMessage(context,params);
	}
	
	private void processFirstMessage(MessageContext context,MessageParams params){
		log.debug(ConfigureParams.getName(params) + ",MsgType=" + MarketFixData.getMsgSeqNum(context) + "(首包)");
		//将第一个出现市场数据报文的IP在循环器中做标记
		ConfigureParams.ipIterator(params).mark();
	}
	
	private void processResetMessage(MessageContext context,MessageParams params){
		String securityType = MarketFixData.getSecurityType(context);
		CacheZone cacheZone = ConfigureParams.getCacheZone(params);
		StatesZone statesZone = cacheZone.getStatesZone(securityType);
		int parentApplId = statesZone.getAppIId();
		//第一个行情快照包到达，不需要进行RESET处理
		if (parentApplId == -1) {
			log.debug("ApplID=" + MarketFixData.getApplID(context) + "(首幅),不需要进行RESET处理");
			return;
		}
		//后续快照包ApplID与上一幅不同，进行RESET处理
		if (parentApplId != MarketFixData.getApplID(context)) {
			log.debug("应用模块ID与上一幅不同,进行RESET处理----parentApplId="+parentApplId+", ApplID=" + MarketFixData.getApplID(context));
			// For example, a stored ApplID of 2 and an incoming ApplID of 3 trigger a reset, while
			// equal IDs leave the state untouched.
			doReset(context,params);
		}
	}
	
	private void doReset(MessageContext context,MessageParams params){
		// With the parent cleared, a later processMessage call on this context takes the
		// first-message path.
		context.setParent(null);
		ConfigureParams.getCacheZone(params).getStatesZone(MarketFixData.getSecurityType(context)).reset();
		MessageParams statParams = (MessageParams) context.getAttribute("fast.state.params");
		QuotStatParams.reset(statParams);
	}

}
