/*
 * Market data request message of type "V", passing the caller's order array and sequence number
 * upward.
 */
package sse.ngts.common.plugin.step.business;

import sse.ngts.common.plugin.step.Message;

/** 行情订阅 (35=V) */
public class MarketDataRequest extends Message {

	public MarketDataRequest(int[] order, long seqNum) {
		super("V", order, seqNum);
	}
}
