/*
 * String field named EncryptMethod; the value is kept as given text.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.StringField;

public class EncryptMethod extends StringField {

	public EncryptMethod(String value) {
		super("EncryptMethod", value);
	}
}
