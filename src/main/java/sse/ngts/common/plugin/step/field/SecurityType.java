/*
 * String field named SecurityType; message getters build it with null as a lookup prototype.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.StringField;

public class SecurityType extends StringField {

	public SecurityType(String value) {
		super("SecurityType", value);
	}
}
