/*
 * Starts the configured multicast or unicast receiving task through TaskManager, sends files to it
 * with FeedSender, and waits until the task has written each file byte for byte into its location
 * directory. The unicast tests go through a loopback relay that can drop chosen datagrams, and
 * they check that only the affected file is left out and that the loss shows up in the task's
 * counters. A handler registered once on the async chain collects notice events in a shared queue.
 * A last test checks that MulticastPeer gives its port back when its local host cannot be
 * resolved.
 */
package sse.ngts.ezsr.core.satellite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.HandlerMgr;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.TaskNode;
import stubs.feed.FeedSender;

/**
 * SR 卫星文件: 经 TaskManager 启动的组播/单播任务接收替身 FeedSender 发出的文件, 逐字节写到任务目录
 */
public class SatelliteReceiveTest {

	/**
	 * Static, so the one handler registered in setUp feeds the same queue in every test.
	 */
	private static final BlockingQueue<Object> notices = new LinkedBlockingQueue<Object>();
	private static File in, out;

	@BeforeClass
	public static void setUp() throws Exception {
		EzSRUserConfig.getInstance().init();
		// Starts the async chain with one thread before the handler is registered.
		ChainServiceImpl.getInstance().initAsyncChain(1);
		HandlerMgr.getInstance().registerHandler("notice", new SimpleHandler() {
			@Override
			public boolean processEvent(Event event) throws Exception {
				// Keeps only notice-box events and returns true for every event.
				if (event.getId() == EzSREID.EID_UI_RIGHT_DOWN_BOX)
					notices.add(event.getData());
				return true;
			}
		});
		in = Files.createTempDirectory("sr-in").toFile();
		out = Files.createTempDirectory("sr-out").toFile();
	}

	/**
	 * Sets the task's location before starting it, asserts that start succeeded, and throws
	 * IllegalArgumentException when no task under the root has that name.
	 */
	public static TaskNode start(String name, File location) throws Exception {
		TaskNode root = TaskManager.getInstance().getTaskRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			TaskNode task = (TaskNode) root.getChildAt(i);
			if (task.getName().equals(name)) {
				task.setLocation(location.getPath());
				assertTrue(TaskManager.getInstance().start(name));
				return task;
			}
		}
		throw new IllegalArgumentException(name);
	}

	public static File input(File dir, String name, int size) throws Exception {
		byte[] content = new byte[size];
		// Seeding Random with the size gives reproducible content for each file.
		new Random(size).nextBytes(content);
		return Files.write(new File(dir, name).toPath(), content).toFile();
	}

	/** 等到写出的文件与发出的相同 */
	static void assertWritten(File sent, File dir) throws Exception {
		byte[] expected = Files.readAllBytes(sent.toPath());
		File written = new File(dir, sent.getName());
		// Polls up to 50 times, 100 ms apart (about 5 s), until the written file exists and
		// matches; the final assert then reports any difference.
		for (int i = 0; i < 50 && !(written.exists() && Arrays.equals(expected, Files.readAllBytes(written.toPath()))); i++)
			Thread.sleep(100);
		assertArrayEquals(expected, Files.readAllBytes(written.toPath()));
	}

	@Test
	public void multicastTaskWritesTwoFilesAndANoticeOpensTheBox() throws Exception {
		TaskNode task = start("SR组播", out);
		File a = input(in, "a.bin", 5000), b = input(in, "notice.txt", 1500);
		FeedSender sender = new FeedSender("127.0.0.1", "239.1.1.1", 30001, 1024);
		sender.sendFile(a, 100);
		sender.sendFile(b, 300);
		sender.close();

		// Sending notice.txt must put that file's written path on the notice queue within 5 s.
		assertEquals(new File(out, "notice.txt").getPath(), notices.poll(5, TimeUnit.SECONDS));
		assertWritten(a, out);
		assertWritten(b, out);
		assertEquals("0", task.getLostedMessageCount());
		// After sync the test expects two child nodes, as many as the files sent.
		TaskManager.getInstance().sync();
		assertEquals(2, task.getChildCount());
		TaskManager.getInstance().stop("SR组播");
	}

	@Test
	public void unicastTaskCountsALostDatagramAndDropsOnlyThatFile() throws Exception {
		File dir = Files.createTempDirectory("sr-uni").toFile();
		TaskNode task = start("SR单播", dir);
		File a = input(in, "lost.bin", 3000), b = input(in, "b.bin", 2000);
		// 丢掉第 2 个数据报
		relay(7, Arrays.asList(1), a, b);

		assertWritten(b, dir);
		assertFalse(new File(dir, "lost.bin").exists());
		assertEquals("1", task.getLostedMessageCount());
		assertEquals("14.29%", task.getRecvMessageRatio());
		TaskManager.getInstance().stop("SR单播");
	}

	@Test
	public void unicastTaskDropsAFileWhoseFirstDatagramFollowsAnUnfinishedOne() throws Exception {
		File dir = Files.createTempDirectory("sr-uni").toFile();
		start("SR单播", dir);
		File a = input(in, "a.bin", 3000), b = input(in, "b.bin", 3000), c = input(in, "c.bin", 2000);
		// 丢掉 a 的末包与 b 的首包, 各 4 个数据报
		relay(11, Arrays.asList(3, 4), a, b, c);

		assertWritten(c, dir);
		// The directory must hold nothing but c.bin, so neither partly received file was written.
		assertEquals("[c.bin]", Arrays.toString(dir.list()));
		TaskManager.getInstance().stop("SR单播");
	}

	@Test
	public void multicastPeerReleasesItsPortWhenTheLocalHostIsUnknown() throws Exception {
		// Finds a free UDP port by binding port 0, then releases it for MulticastPeer to try.
		DatagramSocket probe = new DatagramSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		try {
			new MulticastPeer("239.1.1.9", "no.such.host.invalid", port, 1000);
			fail();
		} catch (IOException e) {
			// Binding the same port again succeeds only if the failed constructor closed its
			// socket; otherwise this throws and the test fails.
			new DatagramSocket(port).close();
		}
	}

	/** 经本机中转把 files 发给单播任务, 丢掉下标在 lost 中的数据报 */
	private static void relay(int count, List<Integer> lost, File... files) throws Exception {
		// The relay listens on loopback at a free port, and the sender is aimed at it instead of
		// at the task.
		DatagramSocket relay = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		FeedSender sender = new FeedSender("127.0.0.1", "127.0.0.1", relay.getLocalPort(), 1024);
		// Every datagram is sent before the loop below starts reading, so they wait in the relay's
		// receive buffer.
		for (File file : files)
			sender.sendFile(file, 100);
		sender.close();
		// receive blocks, so count must equal the number of datagrams the files produce, or the
		// loop never ends.
		for (int i = 0; i < count; i++) {
			DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
			relay.receive(p);
			if (!lost.contains(i))
				relay.send(new DatagramPacket(p.getData(), p.getLength(), InetAddress.getLoopbackAddress(), 30002));
		}
		relay.close();
	}
}
