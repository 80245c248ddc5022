package sse.ngts.ezsr.core.satellite.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.HandlerMgr;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.ezsr.core.config.TaskConfig;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;

/**
 * 卫星报文: 两个子任务包拼成一个任务报文, 其中的文件写入任务目录
 */
public class SatelliteMessageServiceTest {

	private static final BlockingQueue<Object> notices = new ArrayBlockingQueue<Object>(10);

	static {
		ChainServiceImpl.getInstance().initAsyncChain(1);
		HandlerMgr.getInstance().registerHandler("notice", new SimpleHandler() {
			@Override
			public boolean processEvent(Event event) throws Exception {
				if (event.getId() == 206000140)
					notices.add(event.getData());
				return true;
			}
		});
	}

	private static byte[] fileMessage(String name, byte[] content) {
		ByteBuffer buf = ByteBuffer.allocate(64 + content.length);
		buf.put(Arrays.copyOf(name.getBytes(), 16));
		buf.putInt(content.length).putInt(93000).putInt(20240101);
		buf.put(new byte[4]).put(new byte[32]).put(content);
		return buf.array();
	}

	private static byte[] header(int a, int b, int c, int d, byte[] data, int off, int len) {
		return ByteBuffer.allocate(16 + len).putInt(a).putInt(b).putInt(c).putInt(d).put(data, off, len).array();
	}

	@Test
	public void subtasksJoinIntoTaskAndFileIsWritten() throws Exception {
		File dir = Files.createTempDirectory("sr").toFile();
		TaskNode task = null;
		for (TaskNode t : TaskConfig.load(ProtocolType.UDP))
			if ("SR组播".equals(t.getName()))
				task = t;
		task.setLocation(dir.getPath());

		byte[] content = new byte[3000];
		for (int i = 0; i < content.length; i++)
			content[i] = (byte) ('a' + i % 26);
		byte[] file = fileMessage("300.txt", content);
		byte[] taskMsg = header(9, -1, 300, file.length, file, 0, file.length);
		int half = taskMsg.length / 2;

		MessageQueueHandler<byte[]> queue = new MessageQueueHandler<byte[]>();
		SatelliteMessageService service = new SatelliteMessageService(task.getParams(), task.getStatParams(), queue);
		service.start();
		queue.addLast(header(5, 1, half, 1, taskMsg, 0, half));
		queue.addLast(header(5, -2, taskMsg.length - half, 2, taskMsg, half, taskMsg.length - half));

		File out = new File(dir, "300.txt");
		Object notice = notices.poll(5, TimeUnit.SECONDS);
		service.stopService();
		assertEquals(out.getPath(), notice);
		assertArrayEquals(content, Files.readAllBytes(out.toPath()));
	}
}
