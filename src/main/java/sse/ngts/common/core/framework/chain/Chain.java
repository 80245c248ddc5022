/*
 * Runs an event through a HandlerMgr's handlers in registration order, either on the calling
 * thread when there is no executor or as one task on the executor.
 */
package sse.ngts.common.core.framework.chain;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * 事件链：同步链在调用者线程上依次交给每个处理器，异步链把事件交给线程池
 */
public class Chain {

	private static Logger log = Logger.getLogger(Chain.class);
	private final HandlerMgr handlerMgr;
	private final ExecutorService executor;

	Chain(HandlerMgr handlerMgr, ExecutorService executor) {
		this.handlerMgr = handlerMgr;
		this.executor = executor;
	}

	public void fireEvent(final Event event) {
		if (executor == null) {
			process(event);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				process(event);
			}
		});
	}

	private void process(Event event) {
		// A false return skips the remaining handlers; an exception is logged and the loop goes on
		// to the next handler.
		for (Handler handler : handlerMgr.getHandlers()) {
			try {
				if (!handler.processEvent(event)) {
					break;
				}
			} catch (Exception e) {
				log.error("handler failed on " + event, e);
			}
		}
	}
}
