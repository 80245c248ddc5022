/*
 * Drops quote messages whose application sequence number does not move past the one last recorded
 * for their security type. process() ignores empty contexts and non-quote types. For a quote it
 * reads "fast.params"; if the context has no parent it only logs. Otherwise it looks up the
 * StatesZone for the security type through the CacheZone in the params and throws
 * FastLostedMessageException when the sequence is not ahead. IntegrFastMessageHandler writes the
 * stored numbers and clears the parent, so it must run after this handler for the comparison to
 * see the previous quote.
 */
package sse.ngts.ezsr.core.satellite.message;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.cache.StatesZone;
import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FastLostedMessageException;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

public class BackFlowMessageHandler extends AbstractFastMessageInterceptor {
	
	private static final Logger log = Logger.getLogger(BackFlowMessageHandler.class);

	@Override
	public void process(MessageContext context)	throws LostedMessageException, FileMessageException, FastLostedMessageException {
		if (context.isEmpty())
			return;
		if( isQutoMsgType(context)) {
			MessageParams params = (MessageParams)context.getAttribute("fast.params");
			processMessage(context, params);
		}
	}
	
	private void processMessage(MessageContext context, MessageParams params) throws LostedMessageException, FastLostedMessageException{
		// A null parent means no earlier message is linked, so back-flow is not checked.
		if( context.getParent() == null ) {
			processFirstMessage(context, params);
		} else {
			processBackFlowMessage(context, params);
		}
	}
	
	private void processFirstMessage(MessageContext context, MessageParams params) {
		log.debug(ConfigureParams.getName(params) + ","  + "不需使用防回流机制(首包)" );
	}
	
	private void processBackFlowMessage(MessageContext context, MessageParams params)throws LostedMessageException, FastLostedMessageException{
		String securityType = MarketFixData.getSecurityType(context);
		
		CacheZone cacheZone = ConfigureParams.getCacheZone(params);
		StatesZone statesZone = cacheZone.getStatesZone(securityType);

		int parentSeqNum = statesZone.getApplSeqNum();
		int parentApplId = statesZone.getAppIId();
		// A stored -1 in either field means no quote has been recorded for this security type yet,
		// so the message passes.
		if( parentApplId == -1 || parentSeqNum == -1) {
			log.debug("securityType=" + securityType + " applSeqNum为空,无需判断是否回流");
			return;
		}
		int appId = MarketFixData.getApplID(context);
		int seqNum = MarketFixData.getApplSeqNum(context);
		// The application id is read only to report it in the exception text.
		boolean isBack = isBackLowMessage(seqNum, parentSeqNum);
		if( isBack ) {
			throw new FastLostedMessageException("securityType=" + securityType + ",appid=" + appId +  ",parentApplId=" + parentApplId + ",seqNum=" + seqNum + ",parentSeqNum=" + parentSeqNum + ",丢弃处理(回流)");
		} 
	}
	
	/**
	 * Equal counts as back-flow. With 100 stored, sequence 100 or 99 is dropped and only 101 or
	 * higher passes.
	 */
	private boolean isBackLowMessage(int applSeqNum, int parentApplSeqNum) {
		if( applSeqNum > parentApplSeqNum ) {
			return false;
		}	
		return true;
	}
	
}
