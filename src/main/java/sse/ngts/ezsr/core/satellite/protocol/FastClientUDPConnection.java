/*
 * Supplies the FAST message service that drains the connection's shared queue, using both
 * parameter sets.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import sse.ngts.ezsr.core.satellite.params.MessageParams;

public class FastClientUDPConnection extends AbstractFASTUDPClientConnection {

	@Override
	void initService(MessageParams params, MessageParams statParams) {
		service = new FastMessageService(params,statParams, queue);
	}
	

}
