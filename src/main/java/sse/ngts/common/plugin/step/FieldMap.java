/*
 * Stores field texts by name in insertion order; typed fields turn to text on set and are parsed
 * back by getField.
 */
package sse.ngts.common.plugin.step;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按域名存放的域文本
 */
public class FieldMap {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/** 设置域, 值为 null 时去掉该域 */
	public void set(Field<?> field) {
		// The value is stored through toString, so Integer 5 is kept as "5".
		setString(field.getName(), field.getValue() == null ? null : field.getValue().toString());
	}

	/** 取域值填入 field 并返回它 */
	public <F extends Field<?>> F getField(F field) throws FieldNotFound {
		String text = values.get(field.getName());
		if (text == null)
			throw new FieldNotFound(field.getName());
		field.setText(text);
		return field;
	}

	/** 域的文本, 没有时为 null */
	public String getString(String name) {
		return values.get(name);
	}

	void setString(String name, String text) {
		// Null removes the entry, so a null from getString always means the field is absent.
		if (text == null)
			values.remove(name);
		else
			values.put(name, text);
	}

	int size() {
		return values.size();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
