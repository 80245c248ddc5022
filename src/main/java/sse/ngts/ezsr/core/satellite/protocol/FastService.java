/*
 * A SatelliteService subclass that adds no behaviour and hands the processor and parser resolver
 * to its parent.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import sse.ngts.ezsr.core.satellite.message.BasicMessageProcessor;

public class FastService extends SatelliteService {
   
	public FastService(BasicMessageProcessor processor,
			MessageParserResolver handlerResolver) {
		super(processor, handlerResolver);
	}

}
