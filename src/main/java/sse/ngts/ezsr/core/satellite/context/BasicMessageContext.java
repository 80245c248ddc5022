package sse.ngts.ezsr.core.satellite.context;

import java.util.HashMap;

/**
 * 以 HashMap 保存属性的消息上下文，每个报文一个
 */
public class BasicMessageContext extends MessageContext {

	public BasicMessageContext(MessageContext parentContext) {
		this.parentContext = parentContext;
		this.map = new HashMap<String, Object>();
	}

	public Object getAttribute(String key) {
		return map.get(key);
	}

	@SuppressWarnings("unchecked")
	public void setAttribute(String key, Object value) {
		map.put(key, value);
	}

	public Object removeAttribute(String key) {
		return map.remove(key);
	}
}
