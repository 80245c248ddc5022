/*
 * Receives UDP datagrams in its own thread and appends each one's buffer to a queue for another
 * thread to consume. The receiver class creates, starts and stops it. To stop it, the run flag is
 * cleared and the socket is closed, which makes the blocking receive throw so the loop can end.
 * Receive errors on a socket that is still open raise an alarm event and a log event, and the loop
 * carries on.
 */
package sse.ngts.ezsr.core.satellite.unicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.AbstractThread;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;

/**
 * 网管单点结果接收监听线程
 */
public class UniCastListener extends AbstractThread {

	private static final Logger log = Logger.getLogger(UniCastListener.class);
	private DatagramSocket dataSocket;
	private DatagramPacket datagramPacket;
	private QueueHandler<byte[]> queue;
	private int bufferSize;
	private MessageParams params;
	/**
	 * Reused for every error event, so the type key is overwritten each time rather than added
	 * again.
	 */
	Map<String, Object> map = new HashMap<String, Object>();


	/**
	 * 接收线程构造函数
	 * 
	 * @param dataSocket
	 */
	public UniCastListener(DatagramSocket dataSocket) {
		this.dataSocket = dataSocket;
	}

	/**
	 * 接收线程构造函数
	 * @param dataSocket
	 * @param queue
	 * @param bufferSize
	 * @param params
	 */
	public UniCastListener(DatagramSocket dataSocket, QueueHandler<byte[]> queue, int bufferSize, MessageParams params) {
		this.dataSocket = dataSocket;
		this.queue = queue;
		this.params = params;
		this.bufferSize = bufferSize;
	}

	@Override
	public void run() {
		while (isRunning.get()) {
			// A fresh array is needed on every pass because the array itself goes into the queue,
			// and reusing one would overwrite data the consumer has not read yet. The whole array
			// is queued and the received length is not passed on, so bytes past the datagram stay
			// zero.
			byte[] buffer = new byte[this.bufferSize]; // 设置 buffer 大小
			datagramPacket = new DatagramPacket(buffer, buffer.length);
			try {
				dataSocket.receive(datagramPacket);
				queue.addLast(buffer);
			} catch (IOException e) {
				// A closed socket means a deliberate stop, so the loop ends; an error on an open
				// socket is reported and the next receive is tried.
				if(!dataSocket.isClosed()){
					log.error(ConfigureParams.getName(this.params) + " => " + "单点接收线程 IOException：", e);
					Event event = new SimpleEvent(EzSREID.EID_UI_ALARM, this.params, null, null);
					ChainServiceImpl.getInstance().getChain().fireEvent(event);
					map.put("type", LogObject.Type.HOST_ERROR);
					event = new SimpleEvent(101000005, map, ConfigureParams.getName(this.params), "接收数据异常" + ConfigureParams.getTimeOut(this.params) + "秒之内未收到行情数据");
					ChainServiceImpl.getInstance().getChain().fireEvent(event);
				} else{
					break;
				}
			}
		}
	}


	/**
	 * 停止监听器
	 */
	public void stopListener() {
		// Only clears the flag; the thread stays blocked in receive until the socket is closed.
		this.stopRunning();
	}
}
