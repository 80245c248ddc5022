package sse.ngts.ezsr.core.satellite.protocol;

public interface MessageParserResolver {

    /**
     * Looks up {@link MessageParser} matching the given parser name.
     *
     * @param parserName parser name.
     * @return parser matching the given name.
     */
    MessageParser lookup(String parserName);
    
}
