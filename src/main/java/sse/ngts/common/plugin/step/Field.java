/*
 * Base for a typed STEP field: a fixed name and a value that message text sets through valueOf.
 */
package sse.ngts.common.plugin.step;

/**
 * STEP 域: 域名与取值, 域名经数据字典对应 tag 号
 */
public abstract class Field<T> {
	private final String name;
	private T value;

	protected Field(String name, T value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public T getValue() {
		return value;
	}

	/** 由报文中的文本取值 */
	void setText(String text) {
		// Called by FieldMap.getField; text that valueOf cannot convert throws here, e.g.
		// NumberFormatException in IntField.
		value = valueOf(text);
	}

	protected abstract T valueOf(String text);
}
