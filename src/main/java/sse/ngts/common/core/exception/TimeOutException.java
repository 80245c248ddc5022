/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package sse.ngts.common.core.exception;

/** 等待应答超时 */
public class TimeOutException extends Exception {

	private static final long serialVersionUID = 1L;

	public TimeOutException(String message) {
		super(message);
	}
}
