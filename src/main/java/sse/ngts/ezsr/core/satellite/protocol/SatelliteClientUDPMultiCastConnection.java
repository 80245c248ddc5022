/*
 * A multicast UDP client whose initService builds a SatelliteMessageService over the connection's
 * queue. exit does nothing.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import sse.ngts.ezsr.core.satellite.params.MessageParams;

/**
 * 卫星数据推送--UDP组播通信客户端
 *
 */

public class SatelliteClientUDPMultiCastConnection extends AbstractUDPMultiCastClientConnection {

	/**
	 * Assigns the inherited service field, sharing this connection's queue with the worker.
	 */
	@Override
	void initService(MessageParams params,MessageParams statParams) {
		this.service = new SatelliteMessageService(params,statParams,queue);
	}
	
	public void exit(){
		
		
		
	}

}
