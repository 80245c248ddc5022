/*
 * Heartbeat message of type "0", passing the caller's order array and sequence number upward.
 */
package sse.ngts.common.plugin.step.business;

import sse.ngts.common.plugin.step.Message;

/** 心跳 (35=0) */
public class Heartbeat extends Message {

	public Heartbeat(int[] order, long seqNum) {
		super("0", order, seqNum);
	}
}
