/*
 * Runs a receive loop on a multicast socket and appends each datagram's buffer to a queue for
 * other code to consume. It loops while the inherited running flag is set, and stopListener clears
 * that flag. When timeout reconnect is configured on, a receive timeout raises a host-error event
 * and then requests reconnection through two chain events. Other I/O errors are logged and also
 * trigger reconnection, unless the socket was already closed.
 */
package sse.ngts.ezsr.core.satellite;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.AbstractThread;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;

public class MulticastListener extends AbstractThread {
	private static final Logger log = Logger.getLogger(MulticastListener.class);
	private MulticastSocket multicast;
	private DatagramPacket pacote;
	private QueueHandler<byte[]> queue;
	private int bufferSize;
	private MessageParams params;

	/**
	 * Sets only the socket. run relies on the queue, buffer size and params, which only the
	 * four-argument constructor supplies.
	 */
	public MulticastListener(MulticastSocket multicast) {
		this.multicast = multicast;
	}

	public MulticastListener(MulticastSocket multicast, QueueHandler<byte[]> queue, int bufferSize, MessageParams params) {
		this.multicast = multicast;
		this.queue = queue;
		this.params = params;
		this.bufferSize = bufferSize;
	}
	
	public void run() {
		while (isRunning.get()) {
			// A fresh array each pass is needed because the array itself goes onto the queue;
			// reusing one would let the next receive overwrite data still waiting there. The whole
			// bufferSize array is queued, and the packet's actual length is not passed on.
			byte[] buffer = new byte[bufferSize];
			pacote = new DatagramPacket(buffer, buffer.length);
			try {
				multicast.receive(pacote);
				queue.addLast(buffer);
			} catch (SocketTimeoutException ste) {
				// With timeout reconnect off, a timeout is ignored and the loop simply receives
				// again.
				if (sse.ngts.ezsr.core.model.Enum.TimeoutReconnect.ENABLE.getValue() == ConfigureParams.getTimeoutReconnect(params).getValue()) {
					AddressModel model = ConfigureParams.ipIterator(params).position();
					// The shared map field is reused for every timeout event, so each fired event
					// carries this same map instance.
					map.put("type", LogObject.Type.HOST_ERROR);
					Event event = new SimpleEvent(101000005, map, ConfigureParams.getName(params), model.getLocalIp() + "-" + model.getServerIP() + ":"
							+ ConfigureParams.getPort(params) + " 网络超时报警：" + ConfigureParams.getTimeOut(params) + "秒之内未收到行情数据");
					ChainServiceImpl.getInstance().getChain().fireEvent(event);
					reConnect();
				}
			} catch (IOException e) {
				// Closing the socket from outside makes a blocked receive throw. This check keeps
				// that shutdown path from being logged as an error or starting a reconnect.
				if (!multicast.isClosed()) {
					log.error(ConfigureParams.getName(params) + " => 组播接收线程 IOException：", e);
					reConnect();
				}
			}
		}
	}
	
	/**
	 * Fires the UI alarm event before the reconnect request, both carrying this listener's params.
	 */
	private void reConnect() {
		log.error("重连报警、切换");
		
		// 依次发出重连相关的两个事件
		Event eve = new SimpleEvent(EzSREID.EID_UI_ALARM, params, null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(eve);
		
		Event event = new SimpleEvent(EzSREID.EID_APP_RECONNECT, params, null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
	}
	
	Map<String, Object> map = new HashMap<String, Object>();
	public void stopListener() {
		// Only clears the flag; a thread blocked in receive leaves the loop once the receive
		// returns, times out or fails because the socket was closed.
		stopRunning();

		
	}
}
