/*
 * Checked exception raised when a tag in a STEP message is not a number.
 */
package sse.ngts.common.plugin.step;

/** STEP 报文格式错误: tag 不是数字 */
public class IncorrectDataFormat extends Exception {
	private static final long serialVersionUID = 1L;

	public IncorrectDataFormat(String message) {
		super(message);
	}
}
