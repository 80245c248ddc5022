/*
 * String field named DefaultApplVerID, created with its value already set.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.StringField;

public class DefaultApplVerID extends StringField {

	public DefaultApplVerID(String value) {
		super("DefaultApplVerID", value);
	}
}
