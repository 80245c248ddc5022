/*
 * Runs the "FAST行情" task over TCP against a local StepGateway and checks what reaches the event
 * chain and the task's output directory. registerPlugins sets up the singleton configs, a
 * four-thread async chain and the plugin handlers once for the class. It also adds a handler that
 * records every event, switches the protocol to TCP and starts the gateway on a daemon thread.
 * Before each test, startTask gives the task a fresh temp directory, a fresh cache zone and an
 * address iterator reset to its first entry, then starts it; stopTask stops it afterwards. The
 * tests poll the recorded events and the written file through waitFor, because the task and the
 * gateway run on other threads.
 */
package sse.ngts.ezsr.plugin.tcp;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.Handler;
import sse.ngts.common.core.framework.chain.HandlerMgr;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.common.core.plugin.Plugin;
import sse.ngts.common.core.plugin.PluginManager;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRConfig;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.plugin.app.AppHandlerImpl;
import sse.ngts.ezsr.plugin.app.AppPlugin;
import sse.ngts.ezsr.plugin.mktdtFile.MktdtHandlerImpl;
import sse.ngts.ezsr.plugin.mktdtFile.MktdtPlugin;
import sse.ngts.ezsr.plugin.tcp.heartbeat.HeartBeatMgr;
import sse.ngts.ezsr.plugin.tcp.logout.LogoutMgr;
import stubs.feed.StepGateway;

/**
 * cfg/tasks.xml 的TCP任务"FAST行情"对着 stubs 的STEP/TCP网关替身，经 TaskManager 与各插件的处理器运行
 */
public class TCPMarketPluginTest {

	/**
	 * Must equal the name of a direct child of the task root; otherwise find returns null and
	 * setup fails with a NullPointerException.
	 */
	private static final String TASK = "FAST行情";
	/**
	 * A copy-on-write list lets the test thread iterate in seen() while the chain handler appends,
	 * with no ConcurrentModificationException.
	 */
	private static final List<Event> events = new CopyOnWriteArrayList<Event>();
	/**
	 * One gateway serves the whole class and is closed only in restoreProtocol, so each test's
	 * task reconnects to the same listening socket.
	 */
	private static StepGateway gateway;
	private TaskNode task;
	private File dir;

	@BeforeClass
	public static void registerPlugins() throws Exception {
		EzSRConfig.getInstance().init();
		EzSRUserConfig.getInstance().init();
		PluginManager.getInstance().setHandlerMgr(HandlerMgr.getInstance());
		// Four threads for the asynchronous chain.
		ChainServiceImpl.getInstance().initAsyncChain(4);
		init(new AppPlugin(), AppHandlerImpl.class);
		init(new TCPMarketPlugin(), TCPMarketHandlerImpl.class);
		init(new MktdtPlugin(), MktdtHandlerImpl.class);
		// Records every event the chain delivers to this handler and returns true; seen() and the
		// send-error test search this list.
		HandlerMgr.getInstance().registerHandler("TCPMarketPluginTest", new SimpleHandler() {
			public boolean processEvent(Event e) {
				events.add(e);
				return true;
			}
		});
		// The task tree is rebuilt for the selected protocol after the switch, and find() depends
		// on that rebuilt tree.
		EzSRUserConfig.getInstance().setMktProtocolType("TCP");
		TaskManager.getInstance().updateRamBySelProtocol();
		// 网关替身依次服务每个连上的客户端，整个类共用一个
		TaskNode task = find();
		// Binds to the first server address and the port of the task itself, so the task's
		// connection reaches this gateway. Heartbeats go out every 1 s. Because every is 0, each
		// subscription gets one round of market data from market.txt.
		gateway = new StepGateway(task.ipIterator().getIPList().get(0).getServerIP(), Integer.parseInt(task.getPort()),
				"cfg/fast_template.xml", new File("stubs/examples/market.txt"), 1, 0);
		Thread serve = new Thread(new Runnable() {
			public void run() {
				gateway.serve();
			}
		});
		// As a daemon thread it does not keep the JVM alive. serve() keeps looping until close()
		// shuts the server socket.
		serve.setDaemon(true);
		serve.start();
	}

	/** 同一JVM里程序的插件登记可能已做过 */
	private static void init(Plugin plugin, Class<? extends Handler> handler) {
		// If a handler of this class is already registered, plugin.init() is skipped so it does
		// not run a second time in the same JVM.
		for (Handler h : HandlerMgr.getInstance().getHandlers()) {
			if (handler.isInstance(h))
				return;
		}
		plugin.init();
	}

	@AfterClass
	public static void restoreProtocol() throws Exception {
		// Closing the server socket ends the serve() loop, because serve() checks isClosed() after
		// each failed accept.
		gateway.close();
		// Reloading the user config drops the TCP setting, and the task tree is then rebuilt for
		// the restored protocol.
		EzSRUserConfig.getInstance().init();
		TaskManager.getInstance().updateRamBySelProtocol();
	}

	@Before
	public void startTask() throws Exception {
		// Clears events left by the previous test, so seen() matches only this test's events.
		events.clear();
		task = find();
		// A new empty directory for each test, so market() reads only the file written in this
		// run.
		dir = Files.createTempDirectory("ezsr-tcp").toFile();
		task.setLocation(dir.getPath());
		// 同界面的手动启动：地址从头试，缓存重建
		task.ipIterator().reset();
		// A new cache zone, so this run starts without data cached by the previous test.
		ConfigureParams.setCacheZone(task.getParams(), new CacheZone());
		// The test fails at once if the task does not start.
		assertTrue(TaskManager.getInstance().start(TASK));
	}

	@After
	public void stopTask() throws Exception {
		// Stopping after each test lets startTask start the same task again in the next test.
		TaskManager.getInstance().stop(TASK);
	}

	/**
	 * Searches only the direct children of the root, not deeper levels.
	 */
	private static TaskNode find() {
		TaskNode root = TaskManager.getInstance().getTaskRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (TASK.equals(((TaskNode) root.getChildAt(i)).getName()))
				return (TaskNode) root.getChildAt(i);
		}
		return null;
	}

	/** 行情文件已写到最后一只证券 */
	private final Callable<Boolean> marketWritten = new Callable<Boolean>() {
		public Boolean call() {
			// 600002|GAMMA is taken as the last security written, so its presence means the file
			// has been written through to its end.
			return market().contains("600002|GAMMA");
		}
	};

	@Test
	public void tcpTaskLogsOnSubscribesAndWritesMarketFile() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for event id 101000005 whose text equals this string exactly.
				return seen(101000005, "身份认证通过");
			}
		});
		waitFor(marketWritten);
		String text = market();
		// The file content is passed as the assertion message, so a failure shows what was
		// written.
		assertTrue(text, text.startsWith("HEADER|") && text.contains("600000|ALPHA") && text.contains("600001|BETA"));
	}

	@Test
	public void serverLogoutStopsTaskWithConsoleLineAndAlarm() throws Exception {
		// 处理线程以 Thread.stop 停下：等它写完行情，免得停在类初始化中
		waitFor(marketWritten);
		// The gateway cancels its timers and sends 35=5 to the connected client.
		gateway.logout();
		// 注销行与报警在停任务前后发出
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A null text matches an alarm event with any text.
				return seen(EzSREID.EID_UI_ALARM, null);
			}
		});
		assertTrue(seen(101000005, "收到后台注销消息"));
		// Status values are compared because getStatus() and Status.STOP are compared by
		// getValue().
		assertTrue(task.getStatus().getValue() == Status.STOP.getValue());
	}

	@Test
	public void sendFailingOnConnectedSocketShowsTheSendError() throws Exception {
		// An ephemeral port on loopback with a backlog of 1, separate from the task and the
		// gateway.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		try {
			// 对端以RST复位连接，本端套接字仍是已连接
			Socket peer = server.accept();
			// A linger time of 0 makes close() reset the connection instead of closing it
			// normally.
			peer.setSoLinger(true, 0);
			peer.close();
			try {
				// This read only lets the local socket see the reset. Its IOException is expected
				// and ignored.
				socket.getInputStream().read();
			} catch (IOException e) {
			}
			// A task built on the spot and never started by TaskManager, with its own cache zone,
			// so the two managers below have params to report through.
			TaskNode reset = new TaskNode();
			reset.setName("连接复位");
			reset.setStatus(Status.STOP);
			ConfigureParams.setCacheZone(reset.getParams(), new CacheZone());
			// Each send on the reset socket is expected to produce one event whose text starts
			// with the send-error prefix.
			new LogoutMgr(socket, reset.getParams()).send();
			new HeartBeatMgr(socket, reset.getParams()).send();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					int n = 0;
					for (Event e : events) {
						if (e.getId() == 101000005 && String.valueOf(e.getTxt()).startsWith("发送消息时出错: "))
							n++;
					}
					// Requires exactly two such events, one from each manager. Three or more would
					// also fail the wait.
					return n == 2;
				}
			});
		} finally {
			socket.close();
			server.close();
		}
	}

	/**
	 * A null txt matches any text for the given id.
	 */
	private static boolean seen(int id, String txt) {
		for (Event e : events) {
			if (e.getId() == id && (txt == null || txt.equals(e.getTxt())))
				return true;
		}
		return false;
	}

	/** 任务目录里行情文件的内容，尚无时为空串 */
	private String market() {
		// If the directory is gone, listFiles() returns null; the NullPointerException is caught
		// below and the method returns "".
		File[] files = dir.listFiles();
		try {
			// Reads only the first file listed, so the directory is expected to hold one file.
			return files.length == 0 ? "" : new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times at 100 ms intervals, about 20 s in all. The assertion calls the
		// condition once more, so a late success still passes.
		for (int i = 0; i < 200 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue(condition.call());
	}
}
