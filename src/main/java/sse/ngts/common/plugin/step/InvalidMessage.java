/*
 * Checked exception for text that is not a well-formed STEP message.
 */
package sse.ngts.common.plugin.step;

/** 不是一条 STEP 报文 */
public class InvalidMessage extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidMessage(String message) {
		super(message);
	}
}
