/*
 * String-valued field whose parsed value is simply the raw text, unchanged.
 */
package sse.ngts.common.plugin.step;

public class StringField extends Field<String> {

	public StringField(String name, String value) {
		super(name, value);
	}

	@Override
	protected String valueOf(String text) {
		return text;
	}
}
