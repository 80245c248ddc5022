/*
 * Integer field named DefaultApplExtID, built with its value already set.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.IntField;

public class DefaultApplExtID extends IntField {

	public DefaultApplExtID(int value) {
		super("DefaultApplExtID", value);
	}
}
