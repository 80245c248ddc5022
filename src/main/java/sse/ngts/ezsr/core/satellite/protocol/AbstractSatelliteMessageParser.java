/*
 * Extends the base context dump with the satellite.id and satellite.seq attributes.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import sse.ngts.ezsr.core.satellite.context.MessageContext;

/**
 * 信号接收器模块化抽象
 * 
 */
public abstract class AbstractSatelliteMessageParser extends
		AbstractMessageParser {
	public AbstractSatelliteMessageParser() {
	}

	@Override
	public String toString(MessageContext context) {
		String str = super.toString(context);
		// Both attributes must be present as Integer; if either is missing, intValue throws
		// NullPointerException.
		str += "satellite.id"
				+ "="
				+ ((Integer) context
						.getAttribute("satellite.id"))
						.intValue() + ",";
		str += "satellite.seq="
				+ ((Integer) context
						.getAttribute("satellite.seq"))
						.intValue() + ",";
		return str;
	}
}
