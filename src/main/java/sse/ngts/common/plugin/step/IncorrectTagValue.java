/*
 * Checked exception for a message type the dictionary does not define.
 */
package sse.ngts.common.plugin.step;

/** 域值不对: 数据字典中没有该报文类型 */
public class IncorrectTagValue extends Exception {
	private static final long serialVersionUID = 1L;

	public IncorrectTagValue(String message) {
		super(message);
	}
}
