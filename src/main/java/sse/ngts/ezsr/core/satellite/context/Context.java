package sse.ngts.ezsr.core.satellite.context;

/**
 * Key-value attribute store that message interceptors read and write for each message.
 */
public interface Context {
		/**
		// this constant specifies the prefix that indicates a "message content"
		// that is reserved for 'Message'-specific properties
		 */
		public final static String RESERVED_PREFIX = "message";
		
		public Object getAttribute(String key);
		
		public void setAttribute(String key, Object value);
		
		public Object removeAttribute(String key);
}
