package sse.ngts.ezsr.core.satellite.exception;

/**
 * 报文处理异常的基类
 */
public class MessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public MessageException() {
		super();
	}

	public MessageException(String message) {
		super(message);
	}
}
