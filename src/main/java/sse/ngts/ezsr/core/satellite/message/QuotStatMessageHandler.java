/*
 * Records the sequence number of each non-empty message into the statistics parameters stored in
 * the context.
 */
package sse.ngts.ezsr.core.satellite.message;

import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.params.QuotStatParams;

/**
 * 行情状态统计
 */
public class QuotStatMessageHandler implements MessageInterceptor{

	@Override
	public void process(MessageContext context)
			throws LostedMessageException, FileMessageException {
		if(context.isEmpty()) {
			return;
		}
		// Unlike the quote handlers, this reads "fast.state.params" instead of "fast.params" and
		// does no message-type check, so it runs for every non-empty message.
		MessageParams params = (MessageParams)context.getAttribute("fast.state.params");
		processMessage(context,params);
	}
	
	private void processMessage(MessageContext context,MessageParams params){
		QuotStatParams.setRecvMessageNumber(params,MarketFixData.getMsgSeqNum(context));
	}
	

}
