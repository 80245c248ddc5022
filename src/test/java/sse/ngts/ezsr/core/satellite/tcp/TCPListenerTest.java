package sse.ngts.ezsr.core.satellite.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.HandlerMgr;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.TaskConfig;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.params.BasicMessageParams;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;

/**
 * 暂停时先停接收再发 35=5：网关对它的 35=5 应答此后才到，不能当作后台注销(EID_TCP_LOGOUT_RESPONSE_MESSAGE)
 */
public class TCPListenerTest {

	@Test
	public void logoutReadAfterStopIsNotTakenForServerLogout() throws Exception {
		final List<Integer> ids = new CopyOnWriteArrayList<Integer>();
		HandlerMgr.getInstance().registerHandler("TCPListenerTest", new SimpleHandler() {
			public boolean processEvent(Event e) {
				ids.add(e.getId());
				return true;
			}
		});
		MessageParams params = new BasicMessageParams();
		ConfigureParams.setName(params, "t");
		ServerSocket server = new ServerSocket(0);
		Socket client = new Socket("127.0.0.1", server.getLocalPort());
		Socket peer = server.accept();
		try {
			TCPListener listener = new TCPListener(client, new MessageQueueHandler<byte[]>(), params, params);
			listener.start();
			OutputStream out = peer.getOutputStream();
			out.write(step("35=0\u0001"));
			Thread.sleep(500);
			listener.stopListener();
			out.write(step("35=5\u000158=bye\u0001"));
			listener.join(2000);
		} finally {
			peer.close();
			client.close();
			server.close();
		}
		assertEquals("[" + EzSREID.EID_TCP_HEARTBEAT_RESPONSE_MESSAGE + "]", ids.toString());
	}

	@Test
	public void exitAfterAFailedInitDoesNotThrow() throws Exception {
		TaskNode task = TaskConfig.load(ProtocolType.TCP).get(0);
		ServerSocket free = new ServerSocket(0);
		ConfigureParams.setPort(task.getParams(), String.valueOf(free.getLocalPort()));
		free.close();
		FastClientTCPConnection client = new FastClientTCPConnection();
		assertFalse(client.init(task.getParams(), task.getStatParams()));
		client.exit();
	}

	@Test
	public void addToAFullQueueKeepsTheInterrupt() {
		MessageQueueHandler<byte[]> queue = new MessageQueueHandler<byte[]>(1);
		queue.addLast(new byte[1]);
		Thread.currentThread().interrupt();
		queue.addLast(new byte[2]);
		assertTrue(Thread.interrupted());
	}

	private static byte[] step(String body) {
		return ("8=FIXT.1.1\u00019=" + body.length() + "\u0001" + body + "10=000\u0001").getBytes();
	}
}
