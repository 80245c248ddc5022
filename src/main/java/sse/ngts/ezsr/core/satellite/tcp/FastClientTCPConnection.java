/*
 * Concrete FAST client connection whose initService supplies a FastMessageService, which consumes
 * the frames the receiver puts in tcpMessageQueue.
 */
package sse.ngts.ezsr.core.satellite.tcp;

import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.protocol.FastMessageService;

public class FastClientTCPConnection extends AbstractFASTTCPClientConnection {
	public FastClientTCPConnection() {
		super();
	}
	
	void initService(MessageParams params,MessageParams statParams) {
		service =  new FastMessageService(params,statParams,tcpMessageQueue);		
	}
}
