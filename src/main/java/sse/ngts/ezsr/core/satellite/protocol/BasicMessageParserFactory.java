/*
 * Maps a parser name, ignoring case, to the next one in the chain: "satellite.subtask" to
 * "satellite.task", "satellite.task" to "satellite.file", and anything else to null.
 */
package sse.ngts.ezsr.core.satellite.protocol;

public class BasicMessageParserFactory implements MessageParserFactory {

	@Override
	public String createMessageParser(String parser) {
		if (parser.equalsIgnoreCase("satellite.subtask")) {
			return "satellite.task";
		}
		if (parser.equalsIgnoreCase("satellite.task")) {
			return "satellite.file";
		}
		return null;
	}

}
