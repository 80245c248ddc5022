package sse.ngts.ezsr.core.satellite.protocol;

public interface MessageProtocolNames {
	
	/**
     * '<code>header</code>' message content handles object
     */
    String HEADER = "header";
    
    /**
     * '<code>data.content</code>' store the data content as byte array
     */
    String DATA = "data.content";
    
    String INTERCEPTORS = "Interceptors";
    
    
    /**
     * '<code>message.parser</code>' message parser identifier
     */
    String MESSAGEPARSER = "message.parser";
    
    /**
     * '<code>message.host</code>' the source host of message
     */
    String HOST = "message.host";

}
