/*
 * A single-method contract for handling one message context with its statistics and configuration
 * parameters.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

public interface Service {
	
	public void doService(MessageContext context,MessageParams statParams,MessageParams params);

}
