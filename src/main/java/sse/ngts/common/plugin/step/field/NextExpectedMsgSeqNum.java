/*
 * Integer field named NextExpectedMsgSeqNum, set to the value given at construction.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.IntField;

public class NextExpectedMsgSeqNum extends IntField {

	public NextExpectedMsgSeqNum(int value) {
		super("NextExpectedMsgSeqNum", value);
	}
}
