/*
 * Thrown by BackFlowMessageHandler when a quote's sequence number is not ahead of the stored one.
 */
package sse.ngts.ezsr.core.satellite.exception;

public class FastLostedMessageException extends MessageException {

	private static final long serialVersionUID = 7575275319338826370L;

	public FastLostedMessageException() {
		super();
	}

	public FastLostedMessageException(String message) {
		super(message);
	}
	
	

}
