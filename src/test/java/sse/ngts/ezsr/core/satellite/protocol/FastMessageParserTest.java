/*
 * Builds one STEP packet carrying FAST-encoded market data for two securities, using the feed
 * stub, then overwrites its checksum digits. The packet is handed to FastMessageParser.parseHeader
 * with the FAST multicast task's parameters. With a wrong checksum, the parser must set neither
 * the message type nor the decoded message list in the context.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sse.ngts.ezsr.core.config.TaskConfig;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.context.BasicMessageContext;
import stubs.feed.StepFastMessages;

/**
 * 行情替身组的 STEP 头 + FAST RawData 行情包, 校验和不对的包不解析
 */
public class FastMessageParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 行情替身组的一个 35=W 包, 装两只证券, 正确的校验和换成 checksum */
	private byte[] packet(String checksum) throws Exception {
		File input = tmp.newFile();
		// Each line is one record of comma-separated key=value fields; the file is written as
		// UTF-8 because the security names are Chinese.
		Files.write(input.toPath(), ("MDStreamID=MD002,SecurityID=600000,Symbol=浦发银行,PreClosePx=10.5,TradeVolume=1000,TotalValueTraded=10500.25,LastPx=10.6\n"
				+ "MDStreamID=MD002,SecurityID=600004,Symbol=白云机场,PreClosePx=10.5,TradeVolume=2500,TotalValueTraded=10500.25,LastPx=10.6\n").getBytes("UTF-8"));
		StepFastMessages messages = new StepFastMessages("cfg/fast_template.xml", "MarketData");
		// The packet size limit is large enough for both records to fit in one packet, which the
		// next assert requires.
		List<byte[]> packets = messages.data("01", messages.read(input), 1024);
		assertEquals(1, packets.size());
		byte[] packet = packets.get(0);
		// Overwrites the three ASCII digits that start four bytes from the end, the checksum value
		// just before the trailing delimiter.
		System.arraycopy(checksum.getBytes("US-ASCII"), 0, packet, packet.length - 4, 3);
		return packet;
	}

	/**
	 * Returns the task named FAST组播 among the UDP tasks, and fails with AssertionError if the file
	 * has none.
	 */
	private static TaskNode fastTask() throws Exception {
		for (TaskNode t : TaskConfig.load(ProtocolType.UDP))
			if ("FAST组播".equals(t.getName()))
				return t;
		throw new AssertionError("no FAST task in cfg/tasks.xml");
	}

	@Test
	public void dropsPacketWithWrongChecksum() throws Exception {
		TaskNode task = fastTask();
		BasicMessageContext context = new BasicMessageContext(null);
		context.setAttribute("data.content", packet("999"));
		// parseHeader reads the packet from the "data.content" attribute and reports its results
		// as context attributes.
		new FastMessageParser().parseHeader(context, task.getStatParams(), task.getParams());
		assertNull(context.getAttribute("fix.field.msgtype"));
		assertNull(context.getAttribute("fast.message.list"));
	}
}
