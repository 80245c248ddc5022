/*
 * Handler contract; returning false stops the chain for that event.
 */
package sse.ngts.common.core.framework.chain;

/**
 * 事件处理器：每个注册的处理器都按注册顺序收到每个事件
 */
public interface Handler {

	boolean processEvent(Event event) throws Exception;
}
