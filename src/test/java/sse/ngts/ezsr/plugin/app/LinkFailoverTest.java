/*
 * Checks multicast link failover for the "SR组播" task. With timeout reconnect on and nothing
 * received within its timeout, the task raises an alarm, restarts on the next address of its IP
 * list, and then really writes files sent to that address. The task from the tree gets a temp
 * output directory, a short timeout and a two-address iterator. The test polls the collected event
 * lines, sends one file to the second address, and compares it with the file written out.
 */
package sse.ngts.ezsr.plugin.app;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.HandlerMgr;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.Enum.TimeoutReconnect;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.model.TaskNode;
import stubs.feed.FeedSender;

/**
 * 组播链路超时切换: 超时未收包且开启超时切换时报警, 停止任务并在下一地址上重新启动
 */
public class LinkFailoverTest {

	@Test
	public void silentMulticastLinkSwitchesToTheNextAddress() throws Exception {
		EzSRUserConfig.getInstance().init();
		ChainServiceImpl.getInstance().initAsyncChain(1);
		final List<String> seen = new CopyOnWriteArrayList<String>();
		HandlerMgr.getInstance().registerHandler("app", new AppHandlerImpl());
		HandlerMgr.getInstance().registerHandler("seen", new SimpleHandler() {
			@Override
			public boolean processEvent(Event event) throws Exception {
				// Id and text are joined with a space, so "206000161 null" matches an event of
				// that id whose text is null.
				seen.add(event.getId() + " " + event.getTxt());
				return true;
			}
		});
		TaskNode task = null;
		// If several children share the name, the last one wins. If none matches, task stays null
		// and the setters below throw NullPointerException.
		for (int i = 0; i < TaskManager.getInstance().getTaskRoot().getChildCount(); i++)
			if ("SR组播".equals(((TaskNode) TaskManager.getInstance().getTaskRoot().getChildAt(i)).getName()))
				task = (TaskNode) TaskManager.getInstance().getTaskRoot().getChildAt(i);
		File dir = Files.createTempDirectory("sr-failover").toFile();
		task.setLocation(dir.getPath());
		task.setTimeOut("2");
		task.setTimeoutReconnect(TimeoutReconnect.ENABLE);
		// Nothing is ever sent to the first address, so only the timeout can move the task on to
		// the second.
		task.initIpIterator(new IPIterator("2", Arrays.asList(new AddressModel("127.0.0.1", "239.1.1.1"),
				new AddressModel("127.0.0.1", "239.1.1.3"))));
		TaskManager.getInstance().start("SR组播");

		// Waits at most 50 × 100 ms = 5 seconds for the switch message.
		for (int i = 0; i < 50 && !seen.contains("101000005 自动切换至下一条链路"); i++)
			Thread.sleep(100);
		assertTrue(seen.toString(), seen.contains("206000161 null"));
		// The ready line names the second address and port 30001, which shows the restart used the
		// next list entry.
		assertTrue(seen.toString(), seen.contains("101000005 127.0.0.1-239.1.1.3:30001 接收线程就绪"));

		File sent = Files.write(Files.createTempDirectory("sr-in").resolve("after.txt"), "下一条链路".getBytes("UTF-8")).toFile();
		FeedSender sender = new FeedSender("127.0.0.1", "239.1.1.3", 30001, 1024);
		sender.sendFile(sent, 100);
		sender.close();
		File written = new File(dir, "after.txt");
		// Waits up to 2 seconds for the file to appear in the task's directory.
		for (int i = 0; i < 20 && !written.exists(); i++)
			Thread.sleep(100);
		TaskManager.getInstance().stop("SR组播");
		// If the file never appeared, readAllBytes throws NoSuchFileException instead of the
		// assertion failing.
		assertTrue(Arrays.equals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(written.toPath())));
	}
}
