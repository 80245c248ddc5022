/*
 * String field named ResetSeqNumFlag; its flag value is kept as text.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.StringField;

public class ResetSeqNumFlag extends StringField {

	public ResetSeqNumFlag(String value) {
		super("ResetSeqNumFlag", value);
	}
}
