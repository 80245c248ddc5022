/*
 * Checked exception naming a missing field or a field outside the expected order.
 */
package sse.ngts.common.plugin.step;

/** 报文中没有该域, 或有域不在该报文类型的域顺序中 */
public class FieldNotFound extends Exception {
	private static final long serialVersionUID = 1L;

	public FieldNotFound(String message) {
		super(message);
	}
}
