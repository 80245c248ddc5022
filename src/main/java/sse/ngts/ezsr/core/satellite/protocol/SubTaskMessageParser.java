/*
 * A subtask header parser that lets its parent decode the header. It then records the message
 * number in the statistics parameters and logs the decoded header.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.params.QuotStatParams;

public class SubTaskMessageParser extends AbstractSubTaskMessageParser {

	private static final Logger log = Logger.getLogger(SubTaskMessageParser.class);

	@Override
	public void parseHeader(MessageContext context, MessageParams statParams,MessageParams params) {

		super.parseHeader(context, statParams, params);

		doStat(context, statParams);  
		
		log.debug(ConfigureParams.getName(params) + " => "+super.toString(context));
	
	}

	/**
	 * Unboxes MESSAGE_NUMBER; if the parent parse has not set it as an Integer, this throws.
	 */
	private void doStat(MessageContext context, MessageParams statParams) {		
		QuotStatParams.setRecvMessageNumber(statParams, 
				((Integer) context.getAttribute(SatelliteProtocolNames.MESSAGE_NUMBER)).intValue());
	}

	/**
	 * Does nothing for subtask messages.
	 */
	public void fillBuffer(MessageContext context, MessageParams statParams,
			MessageParams params) {

	}


}
