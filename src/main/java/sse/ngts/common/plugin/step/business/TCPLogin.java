/*
 * Login message of type "A", passing the caller's order array and sequence number upward.
 */
package sse.ngts.common.plugin.step.business;

import sse.ngts.common.plugin.step.Message;

/** 登录 (35=A) */
public class TCPLogin extends Message {

	public TCPLogin(int[] order, long seqNum) {
		super("A", order, seqNum);
	}
}
