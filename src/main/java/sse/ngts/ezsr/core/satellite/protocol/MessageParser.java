/*
 * The contract for a parser that reads a message header into a context and may fill a buffer. It
 * also defines two separator strings.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

public interface MessageParser{
	
	public void parseHeader(MessageContext context,
			MessageParams statParams,MessageParams params);
	
	public void fillBuffer(MessageContext context,
			MessageParams statParams,MessageParams params);
	
	/**
	 * Written between an attribute name and its value in TaskMessageParser's debug text.
	 */
	public final static String _ls = "=";
	
	public final static String _separator = ",";
	

}
