package sse.ngts.ezsr.core.satellite.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sse.ngts.ezsr.core.cache.MarketZone;
import sse.ngts.ezsr.core.config.TaskConfig;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.context.BasicMessageContext;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;
import stubs.feed.StepFastMessages;

/**
 * 行情替身组的 STEP 头 + FAST RawData 行情包经 FastMessageService 解码, 按 cfg 中的模板生成行情行
 */
public class FastMessageParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 行情替身组的一个 35=W 包, 装两只证券; checksum 不为 null 时换掉正确的校验和 */
	private byte[] packet(String checksum) throws Exception {
		File input = tmp.newFile();
		Files.write(input.toPath(), ("MDStreamID=MD002,SecurityID=600000,Symbol=浦发银行,PreClosePx=10.5,TradeVolume=1000,TotalValueTraded=10500.25,LastPx=10.6\n"
				+ "MDStreamID=MD002,SecurityID=600004,Symbol=白云机场,PreClosePx=10.5,TradeVolume=2500,TotalValueTraded=10500.25,LastPx=10.6\n").getBytes("UTF-8"));
		StepFastMessages messages = new StepFastMessages("cfg/fast_template.xml", "MarketData");
		List<byte[]> packets = messages.data("01", messages.read(input), 1024);
		assertEquals(1, packets.size());
		byte[] packet = packets.get(0);
		if (checksum != null)
			System.arraycopy(checksum.getBytes("US-ASCII"), 0, packet, packet.length - 4, 3);
		return packet;
	}

	/** 收包并等待处理线程把两只证券的行情放入缓存 */
	private static Map<String, StringBuilder> receive(TaskNode task, byte[] data) throws Exception {
		MessageQueueHandler<byte[]> queue = new MessageQueueHandler<byte[]>();
		FastMessageService service = new FastMessageService(task.getParams(), task.getStatParams(), queue);
		service.start();
		queue.addLast(data);
		MarketZone zone = ConfigureParams.getCacheZone(task.getParams()).getMarketZone("01");
		for (int i = 0; i < 100 && (zone.getMarketDataByMDStreamID("MD002") == null
				|| zone.getMarketDataByMDStreamID("MD002").size() < 2); i++)
			Thread.sleep(50);
		service.stopService();
		return zone.getMarketDataByMDStreamID("MD002");
	}

	private static TaskNode fastTask() throws Exception {
		for (TaskNode t : TaskConfig.load(ProtocolType.UDP))
			if ("FAST组播".equals(t.getName()))
				return t;
		throw new AssertionError("no FAST task in cfg/tasks.xml");
	}

	@Test
	public void decodesStepAndFastIntoMarketLines() throws Exception {
		Map<String, StringBuilder> lines = receive(fastTask(), packet(null));
		assertNotNull(lines);
		assertEquals(2, lines.size());
		String line = lines.get("600000").toString();
		assertTrue(line, line.startsWith("MD002|600000|浦发银行|     10.500|            1000|        10500.25|     10.600|"));
		assertTrue(lines.get("600004").toString().startsWith("MD002|600004|白云机场|"));
	}

	@Test
	public void dropsPacketWithWrongChecksum() throws Exception {
		TaskNode task = fastTask();
		BasicMessageContext context = new BasicMessageContext(null);
		context.setAttribute("data.content", packet("999"));
		new FastMessageParser().parseHeader(context, task.getStatParams(), task.getParams());
		assertNull(context.getAttribute("fix.field.msgtype"));
		assertNull(context.getAttribute("fast.message.list"));
	}
}
