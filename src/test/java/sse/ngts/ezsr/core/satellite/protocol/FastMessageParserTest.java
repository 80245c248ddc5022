package sse.ngts.ezsr.core.satellite.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Map;

import org.junit.Test;
import org.openfast.Context;
import org.openfast.Message;
import org.openfast.codec.FastEncoder;
import org.openfast.template.MessageTemplate;
import org.openfast.template.loader.XMLMessageTemplateLoader;

import sse.ngts.ezsr.core.cache.MarketZone;
import sse.ngts.ezsr.core.config.TaskConfig;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.context.BasicMessageContext;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;

/**
 * STEP 头 + FAST RawData 的行情包经 FastMessageService 解码, 按 cfg 中的模板生成行情行
 */
public class FastMessageParserTest {

	private static byte[] packet(byte[] fast, int count, String checksum) throws Exception {
		String body = "35=W\00149=SSE\00156=EZSR\00134=1\00152=20240101-09:30:00.000\001347=GBK\001167=01\001"
				+ "339=1\0011180=1\0011181=1\00175=20240101\001779=09300000\001265=001\0015468=" + count
				+ "\00195=" + fast.length + "\00196=";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("8=FIXT.1.1\0019=" + (body.length() + fast.length + 1) + "\001" + body).getBytes("US-ASCII"));
		out.write(fast);
		out.write(1);
		int sum = 0;
		for (byte b : out.toByteArray())
			sum += b & 0xFF;
		out.write(("10=" + (checksum != null ? checksum : String.format("%03d", sum % 256)) + "\001").getBytes("US-ASCII"));
		return out.toByteArray();
	}

	private static byte[] fastData() throws Exception {
		XMLMessageTemplateLoader loader = new XMLMessageTemplateLoader();
		loader.setLoadTemplateIdFromAuxId(true);
		loader.load(new FileInputStream("cfg/fast_template.xml"));
		Context context = new Context();
		context.setTemplateRegistry(loader.getTemplateRegistry());
		FastEncoder encoder = new FastEncoder(context);
		MessageTemplate template = loader.getTemplateRegistry().get("MarketData");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String[][] rows = { { "600000", "浦发银行", "1000" }, { "600004", "白云机场", "2500" } };
		for (String[] row : rows) {
			Message m = new Message(template);
			m.setString("MDStreamID", "MD002");
			m.setString("SecurityID", row[0]);
			m.setString("Symbol", row[1]);
			m.setDecimal("PreClosePx", 10.5);
			m.setLong("TradeVolume", Long.parseLong(row[2]));
			m.setDecimal("TotalValueTraded", 10500.25);
			m.setDecimal("LastPx", 10.6);
			out.write(encoder.encode(m));
		}
		return out.toByteArray();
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
		Map<String, StringBuilder> lines = receive(fastTask(), packet(fastData(), 2, null));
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
		context.setAttribute("data.content", packet(fastData(), 2, "999"));
		new FastMessageParser().parseHeader(context, task.getStatParams(), task.getParams());
		assertNull(context.getAttribute("fix.field.msgtype"));
		assertNull(context.getAttribute("fast.message.list"));
	}
}
