/*
 * String field named DefaultCstmApplVerID, created with its value already set.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.StringField;

public class DefaultCstmApplVerID extends StringField {

	public DefaultCstmApplVerID(String value) {
		super("DefaultCstmApplVerID", value);
	}
}
