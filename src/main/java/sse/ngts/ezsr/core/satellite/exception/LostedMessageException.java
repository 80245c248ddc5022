/*
 * Thrown by IntegrMessageHandler when packet sequence numbers show a packet went missing.
 */
package sse.ngts.ezsr.core.satellite.exception;

public class LostedMessageException extends MessageException {

	private static final long serialVersionUID = 7575275319338826370L;

	public LostedMessageException() {
		super();
	}

	public LostedMessageException(String message) {
		super(message);
	}
	
	

}
