package sse.ngts.ezsr.core.config;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import sse.ngts.ezsr.core.model.Enum.CommunicateType;
import sse.ngts.ezsr.core.model.Enum.DataType;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.MarketDataRequest;
import sse.ngts.ezsr.core.model.TaskNode;

public class TaskConfigTest {

	@Test
	public void loadsUdpTasks() throws Exception {
		List<TaskNode> tasks = TaskConfig.load(ProtocolType.UDP);
		assertEquals(3, tasks.size());
		TaskNode sr = tasks.get(0);
		assertEquals("SR组播", sr.getName());
		assertEquals(DataType.SR, sr.getDataType());
		assertEquals(CommunicateType.MULTICAST, sr.getCommunicateType());
		assertEquals(Status.STOP, sr.getStatus());
		assertEquals("239.1.1.1", sr.ipIterator().next().getServerIP());
		assertEquals(CommunicateType.UNICAST, tasks.get(1).getCommunicateType());
		assertEquals(DataType.FAST, tasks.get(2).getDataType());
	}

	@Test
	public void loadsTcpTasks() throws Exception {
		List<TaskNode> tasks = TaskConfig.load(ProtocolType.TCP);
		assertEquals(1, tasks.size());
		TaskNode tcp = tasks.get(0);
		assertEquals(ProtocolType.TCP, tcp.getProType());
		assertEquals("30004", tcp.getPort());
		assertEquals("01", tcp.getTcpMkdRequest());
		assertEquals("127.0.0.1", tcp.ipIterator().next().getServerIP());
	}

	@Test
	public void nullTypeLoadsBothProtocolsTcpFirst() throws Exception {
		List<TaskNode> tasks = TaskConfig.load(null);
		assertEquals(4, tasks.size());
		assertEquals(ProtocolType.TCP, tasks.get(0).getProType());
	}

	@Test
	public void loadsMarketDataRequests() {
		MarketDataRequest request = TaskConfig.loadMkd().get("01");
		assertEquals("mktdt@@.txt", request.getFileName());
		assertEquals("cfg/fast_template.xml", request.getFastTemplate());
	}
}
