/*
 * Detects the end packet of a stream, marked by a negative "satellite.seq", and then stores in the
 * context a new message parser built from the "header" attribute.
 */
package sse.ngts.ezsr.core.satellite.message;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.protocol.BasicMessageParserFactory;

public class TailMessageHandler implements MessageInterceptor  {
	private static final Logger log = Logger.getLogger(TailMessageHandler.class);

	@Override
	public void process(MessageContext context) {
		if (context.isEmpty()) {
			return;
		}
		Object obj = context.getAttribute("satellite.seq");
		// A missing sequence number throws IllegalArgumentException; non-negative values pass
		// through with no change to the context.
		if (obj == null) {
			throw new IllegalArgumentException("TailMessageHandler: seq may not be null");
		}
		int seq = (Integer) obj;
		if (seq < 0) {
			log.debug("结束包 id=" + ((Integer) context.getAttribute("satellite.id")) + "seq=" + seq);
			context.setAttribute("message.parser", new BasicMessageParserFactory().createMessageParser((String) context.getAttribute("header")));
		}
	}

}
