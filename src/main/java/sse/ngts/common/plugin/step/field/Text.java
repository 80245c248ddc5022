/*
 * String field named Text, holding the given value as plain text.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.StringField;

public class Text extends StringField {

	public Text(String value) {
		super("Text", value);
	}
}
