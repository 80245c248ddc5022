/*
 * String field named UserName, carrying the value given at construction.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.StringField;

public class UserName extends StringField {

	public UserName(String value) {
		super("UserName", value);
	}
}
