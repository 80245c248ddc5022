/*
 * Singleton registry that keeps handlers and their names in two parallel copy-on-write lists, in
 * registration order.
 */
package sse.ngts.common.core.framework.chain;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * 处理器注册表，保持注册顺序
 */
public class HandlerMgr {

	private static Logger log = Logger.getLogger(HandlerMgr.class);
	private static final HandlerMgr instance = new HandlerMgr();

	private final List<String> names = new CopyOnWriteArrayList<String>();
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	public static HandlerMgr getInstance() {
		return instance;
	}

	/**
	 * Synchronized so concurrent registrations land in the same order in both lists; duplicates
	 * are simply appended.
	 */
	public synchronized void registerHandler(String name, Handler handler) {
		names.add(name);
		handlers.add(handler);
	}

	/** 写时复制的列表：遍历时另一线程注册也安全，无需再复制 */
	public List<Handler> getHandlers() {
		return handlers;
	}

	public void outputChainInfo() {
		// Logs only the names, in registration order.
		log.info("handler chain: " + names);
	}
}
