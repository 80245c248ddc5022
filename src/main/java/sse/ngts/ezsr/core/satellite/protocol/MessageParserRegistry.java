/*
 * A HashMap from names to parsers. SatelliteService resolves the MESSAGEPARSER attribute through
 * it to choose each header parser.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.util.HashMap;
import java.util.Map;

public class MessageParserRegistry implements MessageParserResolver {
	
    private Map<String, MessageParser> matcher = null;

    public MessageParserRegistry() {
        super();
        this.matcher = new HashMap<String, MessageParser>();
    }

    /**
     * Returns null for an unknown name; SatelliteService then skips header parsing but still runs
     * the processor.
     */
    public MessageParser lookup(final String parser) {
    	return this.matcher.get(parser);
    }

    /**
     * Replaces every entry. The mappings are copied, so later changes to the passed map have no
     * effect here.
     */
    public void setParsers(final Map<String, MessageParser> map) {
        if (map == null) {
            throw new IllegalArgumentException("Map of parser may not be null");
        }
        this.matcher.clear();
        this.matcher.putAll(map);
    }

    public void unregister(final String parser) {
        this.matcher.remove(parser);
    }

    /**
     * Re-registering a name replaces the earlier parser. A null name or parser is rejected.
     */
    public void register(final String parser, final MessageParser messageParser) {
        if (parser == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        if (messageParser == null) {
            throw new IllegalArgumentException("MessageParser may not be null");
        }
        this.matcher.put(parser, messageParser);
    }

}
