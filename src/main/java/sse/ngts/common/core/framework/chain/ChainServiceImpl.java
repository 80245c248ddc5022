/*
 * Singleton holding one synchronous chain and a lazily created asynchronous chain, both using the
 * HandlerMgr singleton.
 */
package sse.ngts.common.core.framework.chain;

import java.util.concurrent.Executors;

public class ChainServiceImpl {

	private static final ChainServiceImpl instance = new ChainServiceImpl();

	private final Chain chain = new Chain(HandlerMgr.getInstance(), null);
	/**
	 * Null until initAsyncChain runs; volatile so other threads see the new chain.
	 */
	private volatile Chain asyncChain;

	public static ChainServiceImpl getInstance() {
		return instance;
	}

	public synchronized void initAsyncChain(int threads) {
		// Only the first call creates the pool; later thread counts are ignored.
		if (asyncChain == null) {
			asyncChain = new Chain(HandlerMgr.getInstance(), Executors.newFixedThreadPool(threads));
		}
	}

	public Chain getChain() {
		return chain;
	}

	public Chain getAsyncChain() {
		return asyncChain;
	}
}
