/*
 * Runs the FAST multicast task end to end and checks the market data file it writes from the
 * template, and checks the formatting helpers. fastTask prepares the task as at program start and
 * is shared with DatabaseTest. runTask starts the task, sends the input through the feed stub as
 * FAST messages, polls the caller's condition, and stops the task even when sending throws. The
 * tests cover field layout, body length and checksum, the bar separator default, a failed write,
 * and byte-width truncation of Chinese text.
 */
package sse.ngts.ezsr.plugin.mktdtFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Handler;
import sse.ngts.common.core.framework.chain.HandlerMgr;
import sse.ngts.common.core.plugin.PluginManager;
import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.cache.MarketStatesZone;
import sse.ngts.ezsr.core.cache.MarketZone;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.BasicMessageContext;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.util.FormatUtils;
import sse.ngts.ezsr.plugin.database.DataBaseHandlerImpl;
import sse.ngts.ezsr.plugin.database.DatabasePlugin;
import sse.ngts.ezsr.plugin.mktdtFile.file.MktdtFormatFromTemplate;
import stubs.feed.FeedSender;
import stubs.feed.StepFastMessages;

/**
 * 开始 FAST 组播任务, 行情替身发出输入文件中的证券, 按 cfg/mktdt_template.xml 写出行情文件
 */
public class MktdtFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * 如程序启动时登记行情文件与数据库插件 (已登记的不再登记), 取 cfg/tasks.xml 中的 FAST组播 任务,
	 * 输出目录与入库开关按参数设定, 缓存如新启动的程序一样为空
	 */
	public static TaskNode fastTask(String location, DBUpdateStatus db) throws Exception {
		EzSRUserConfig.getInstance().init();
		PluginManager.getInstance().setHandlerMgr(HandlerMgr.getInstance());
		ChainServiceImpl.getInstance().initAsyncChain(1);
		// Collects the classes of registered handlers, so repeated calls from several tests and
		// classes never register a plugin twice.
		List<Class<?>> registered = new ArrayList<Class<?>>();
		for (Handler handler : HandlerMgr.getInstance().getHandlers())
			registered.add(handler.getClass());
		if (!registered.contains(MktdtHandlerImpl.class))
			new MktdtPlugin().init();
		if (!registered.contains(DataBaseHandlerImpl.class))
			new DatabasePlugin().init();
		TaskNode root = TaskManager.getInstance().getTaskRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			TaskNode task = (TaskNode) root.getChildAt(i);
			if ("FAST组播".equals(task.getName())) {
				task.setLocation(location);
				task.setDBUpdateStatus(db);
				// A new cache drops securities left from an earlier run, so counts such as the
				// header's record count start from zero.
				task.setCacheZone(new CacheZone());
				// Resets the address iterator, so a run does not start from where an earlier run
				// left it.
				ConfigureParams.ipIterator(task.getParams()).reset();
				return task;
			}
		}
		throw new AssertionError("no FAST组播 in cfg/tasks.xml");
	}

	/** 开始任务, 由替身发送 input, 等到 done 为真或超时, 再暂停 */
	public static void runTask(TaskNode task, File input, Callable<Boolean> done) throws Exception {
		TaskManager.getInstance().start(task.getName());
		try {
			// The group address is fixed, and only the port comes from the task's configuration.
			FeedSender sender = new FeedSender("127.0.0.1", "239.1.1.2", Integer.parseInt(task.getPort()), 1024);
			sender.sendFast(new StepFastMessages("cfg/fast_template.xml", null), "01", input);
			sender.close();
			// Checks the caller's condition up to 100 times at 100 ms, about 10 seconds, then
			// stops regardless.
			for (int i = 0; i < 100 && !done.call(); i++)
				Thread.sleep(100);
		} finally {
			TaskManager.getInstance().stop(task.getName());
		}
	}

	@Test
	public void writesMarketFileWithInputValues() throws Exception {
		TaskNode task = fastTask(tmp.getRoot().getPath(), DBUpdateStatus.DISABLE);
		File input = tmp.newFile("in.txt");
		Files.write(input.toPath(), ("MDStreamID=MD002,SecurityID=600100,Symbol=ONE,PreClosePx=1.5,TradeVolume=11,TotalValueTraded=16.5,LastPx=1.6\n"
				+ "MDStreamID=MD002,SecurityID=600200,Symbol=浦发银行,PreClosePx=2.25,TradeVolume=22,TotalValueTraded=49.5,LastPx=2.3\n"
				+ "MDStreamID=MD002,SecurityID=600300,Symbol=THREE,PreClosePx=3,TradeVolume=33,TotalValueTraded=99,LastPx=3.1\n").getBytes("UTF-8"));
		final File out = new File(tmp.getRoot(), "mktdt" + task.getPort() + ".txt");
		runTask(task, input, new Callable<Boolean>() {
			public Boolean call() {
				return out.length() > 0;
			}
		});

		byte[] bytes = Files.readAllBytes(out.toPath());
		// The file is GBK. "浦发银行" fills the 8-byte symbol field exactly (4 chars × 2 bytes), while
		// "ONE" gets 5 spaces.
		String text = new String(bytes, "GBK");
		String[] lines = text.split("\n");
		// A header, three securities and a trailer.
		assertEquals(text, 5, lines.length);
		assertTrue(lines[0], lines[0].startsWith("HEADER|MTP1.00 |") && lines[0].contains("|    3|FEED  |"));
		assertTrue(lines[1], lines[1].startsWith("MD002|600100|ONE     |      1.500|              11|           16.50|      1.600|"));
		assertTrue(lines[2], lines[2].startsWith("MD002|600200|浦发银行|      2.250|              22|           49.50|      2.300|"));
		assertTrue(lines[3], lines[3].startsWith("MD002|600300|THREE   |      3.000|              33|           99.00|      3.100|"));
		// bodylength: 其后全部字节; checksum: 其前全部字节之和模 256
		String[] head = lines[0].split("\\|");
		// Counts chars of the first three header fields and their bars. They are ASCII, so this
		// equals their byte count.
		int after = (head[0] + "|" + head[1] + "|" + head[2] + "|").length();
		assertEquals(bytes.length - after, Integer.parseInt(head[2].trim()));
		int sum = 0;
		// Sums every byte except the last four, then takes mod 256. For example, a sum of 3205
		// gives 3205 % 256 = 133 and the trailer "TRAILER|133".
		for (int i = 0; i < bytes.length - 4; i++)
			sum += bytes[i] & 0xFF;
		assertEquals(String.format("TRAILER|%03d", sum % 256), lines[4]);
	}

	@Test
	public void aTemplateWithoutSplitCharJoinsFieldsWithABar() throws Exception {
		MarketZone zone = new MarketZone();
		zone.setContext(new BasicMessageContext(null));
		MarketFixData.setMessageEncoding(zone.getContext(), "GBK");
		Document template = DocumentHelper.parseText("<template><file><info/><head><field type=\"CL\" length=\"1\"><constant value=\"A\"/></field>"
				+ "<field type=\"CL\" length=\"1\"><constant value=\"B\"/></field></head><end/></file></template>");
		// The two constants are joined by a bar because the template names no split char.
		assertEquals("A|B\n\n", new String(new MktdtFormatFromTemplate(zone, new MarketStatesZone(), template).formatFromTemplate(), "GBK"));
	}

	/** 磁盘已满: 输出文件指向 /dev/full, 写出失败不记更新时间, 停止后不留打开的流 */
	@Test
	public void aFailedWriteRecordsNoUpdateAndLeavesNoStreamOpen() throws Exception {
		TaskNode task = fastTask(tmp.getRoot().getPath(), DBUpdateStatus.DISABLE);
		String name = "mktdt" + task.getPort() + ".txt";
		// Linux /dev/full fails every write with "no space left", so each write to the output file
		// fails.
		Files.createSymbolicLink(new File(tmp.getRoot(), name).toPath(), new File("/dev/full").toPath());
		File input = tmp.newFile("in.txt");
		Files.write(input.toPath(), "MDStreamID=MD002,SecurityID=600100,Symbol=ONE,PreClosePx=1.5,TradeVolume=11,TotalValueTraded=16.5,LastPx=1.6\n".getBytes("UTF-8"));
		// Read before the run so the value can be compared after the failed writes.
		int updates = ConfigureParams.obtainUpdateTime(task.getParams(), name);
		runTask(task, input, new Callable<Boolean>() {
			public Boolean call() {
				// The file being open means the task has reached its write attempt.
				return openOnDevFull() > 0;
			}
		});
		assertEquals(updates, ConfigureParams.obtainUpdateTime(task.getParams(), name));
		// Gives the stream up to 5 seconds to close after the task stops.
		for (int i = 0; i < 50 && openOnDevFull() > 0; i++)
			Thread.sleep(100);
		assertEquals(0, openOnDevFull());
	}

	private static int openOnDevFull() {
		int n = 0;
		// /proc/self/fd lists this JVM's open descriptors as symlinks. It exists on Linux only,
		// and elsewhere listFiles returns null.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if ("/dev/full".equals(Files.readSymbolicLink(fd.toPath()).toString()))
					n++;
			} catch (Exception e) {
				// 已关闭的描述符
			}
		}
		return n;
	}

	/** 字段宽度按字节计: 过长的中文按整字截短, 不足处补空格 */
	@Test
	public void overlongChineseTextIsCutToTheFieldWidthInBytes() throws Exception {
		// The width is 9 bytes. "浦发银行" takes 8 GBK bytes, and the fifth character would make 10,
		// so it is dropped and one space pads to 9. The right-side variant puts the space first.
		assertEquals("浦发银行 ", FormatUtils.stringFormatLeftSide("浦发银行股份", 9, "GBK"));
		assertEquals(" 浦发银行", FormatUtils.stringFormatRightSide("浦发银行股份", 9, "GBK"));
	}
}
