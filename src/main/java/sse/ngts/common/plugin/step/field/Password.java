/*
 * String field named Password, carrying the given text as its value.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.StringField;

public class Password extends StringField {

	public Password(String value) {
		super("Password", value);
	}
}
