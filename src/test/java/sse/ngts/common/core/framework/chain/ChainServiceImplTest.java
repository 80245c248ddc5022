package sse.ngts.common.core.framework.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ChainServiceImplTest {

	private static final List<String> seen = new CopyOnWriteArrayList<String>();
	private static final CountDownLatch asyncDone = new CountDownLatch(1);

	static {
		HandlerMgr.getInstance().registerHandler("first", new SimpleHandler() {
			@Override
			public boolean processEvent(Event event) throws Exception {
				if (event.getId() == 900000001) {
					seen.add("first");
					ChainServiceImpl.getInstance().getChain().fireEvent(new SimpleEvent(900000002, null, null, null));
					throw new IllegalStateException("fails on purpose");
				}
				return true;
			}
		});
		HandlerMgr.getInstance().registerHandler("second", new SimpleHandler() {
			@Override
			public boolean processEvent(Event event) throws Exception {
				switch (event.getId()) {
				case 900000001:
					seen.add("second");
					event.setReturnData("done");
					break;
				case 900000002:
					seen.add("nested");
					break;
				case 900000003:
					seen.add(Thread.currentThread().getName());
					asyncDone.countDown();
					break;
				}
				return true;
			}
		});
	}

	@Test
	public void syncChainRunsHandlersInOrderPastAThrowingOne() {
		seen.clear();
		Event event = new SimpleEvent(900000001, null, "task", "txt");
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
		assertEquals("[first, nested, second]", seen.toString());
		assertEquals("done", event.getReturnData());
	}

	@Test
	public void asyncChainRunsTheEventOnThePool() throws Exception {
		ChainServiceImpl.getInstance().initAsyncChain(4);
		ChainServiceImpl.getInstance().getAsyncChain().fireEvent(new SimpleEvent(900000003, null, null, null));
		assertTrue(asyncDone.await(5, TimeUnit.SECONDS));
		assertTrue(!seen.contains(Thread.currentThread().getName()));
	}
}
