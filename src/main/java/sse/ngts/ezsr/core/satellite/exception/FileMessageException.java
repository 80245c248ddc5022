/*
 * Thrown by IntegrMessageHandler when an unlinked context carries the "satellite.file" header.
 */
package sse.ngts.ezsr.core.satellite.exception;

public class FileMessageException extends MessageException {

	private static final long serialVersionUID = -2923075085868764345L;

	public FileMessageException() {
		super();
	}

	public FileMessageException(String message) {
		super(message);
	}
	
	

}
