/*
 * Integer-valued field; parsing non-numeric text throws NumberFormatException.
 */
package sse.ngts.common.plugin.step;

public class IntField extends Field<Integer> {

	public IntField(String name, Integer value) {
		super(name, value);
	}

	@Override
	protected Integer valueOf(String text) {
		return Integer.valueOf(text);
	}
}
