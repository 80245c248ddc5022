/*
 * Declares one operation that maps a parser model string to a String.
 */
package sse.ngts.ezsr.core.satellite.protocol;

public interface MessageParserFactory {

	public String createMessageParser(String parserModel);
	
	
}
