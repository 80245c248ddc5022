/*
 * Logout message of type "5", passing the caller's order array and sequence number upward.
 */
package sse.ngts.common.plugin.step.business;

import sse.ngts.common.plugin.step.Message;

/** 注销 (35=5) */
public class TCPLogout extends Message {

	public TCPLogout(int[] order, long seqNum) {
		super("5", order, seqNum);
	}
}
