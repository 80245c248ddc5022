/*
 * Long-valued MsgSeqNum field created empty; its text parses with Long.valueOf, which throws on
 * non-numbers.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.Field;

public class MsgSeqNum extends Field<Long> {

	public MsgSeqNum() {
		super("MsgSeqNum", null);
	}

	@Override
	protected Long valueOf(String text) {
		return Long.valueOf(text);
	}
}
