/*
 * Contract for one handler that inspects or updates a shared MessageContext and reports lost or
 * file-related message problems through the declared checked exceptions.
 */
package sse.ngts.ezsr.core.satellite.message;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FastLostedMessageException;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;

public interface MessageInterceptor {
	
	
	public void process(MessageContext context) throws LostedMessageException,FileMessageException,FastLostedMessageException;

}
