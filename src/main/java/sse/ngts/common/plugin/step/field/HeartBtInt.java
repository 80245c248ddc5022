/*
 * Integer field named HeartBtInt holding the value passed at construction.
 */
package sse.ngts.common.plugin.step.field;

import sse.ngts.common.plugin.step.IntField;

public class HeartBtInt extends IntField {

	public HeartBtInt(int value) {
		super("HeartBtInt", value);
	}
}
