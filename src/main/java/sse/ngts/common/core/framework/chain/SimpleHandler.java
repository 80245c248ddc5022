package sse.ngts.common.core.framework.chain;

/**
 * Abstract base that only re-declares processEvent, adding no behaviour.
 */
public abstract class SimpleHandler implements Handler {

	public abstract boolean processEvent(Event event) throws Exception;
}
