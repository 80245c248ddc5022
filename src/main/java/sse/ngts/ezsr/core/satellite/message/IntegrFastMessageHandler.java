/*
 * Records the application id, sequence number and MD update type of each quote message into the
 * StatesZone for its security type. The zone is reached through the CacheZone in "fast.params".
 * After that, for every non-empty message, it cuts the context's link to earlier messages, which
 * makes this the latest state that the back-flow check compares against.
 */
package sse.ngts.ezsr.core.satellite.message;

import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.cache.StatesZone;
import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

public class IntegrFastMessageHandler extends AbstractFastMessageInterceptor  {

	public void process(MessageContext context) throws LostedMessageException, FileMessageException {
		
		if(context.isEmpty())
			return;
		
		if( isQutoMsgType(context)) {
			MessageParams params = (MessageParams)context.getAttribute("fast.params");
			
			CacheZone zone = ConfigureParams.getCacheZone(params);
			StatesZone statesZone = zone.getStatesZone(MarketFixData.getSecurityType(context));
			// The values are overwritten without comparison, so the last quote to reach this
			// handler sets the stored numbers.
			statesZone.setAppIId(MarketFixData.getApplID(context));
			statesZone.setApplSeqNum(MarketFixData.getApplSeqNum(context));
			statesZone.setMdUpdateType(MarketFixData.getMDType(context));
		}
		// detach the chain of earlier messages
		if(context.hasNext()) {
			context.setParent(null);
		}	
	}

}
