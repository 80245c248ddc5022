/*
 * Owns a UDP socket bound to a local port and the listener thread that reads from it. Calls must
 * go constructor, initialize, start, then stopReceiver. initialize creates the listener and stores
 * the params that the status events read. Starting and stopping each fire a status event that
 * names the port.
 */
package sse.ngts.ezsr.core.satellite.unicast;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;

/**
 * 网管单点结果接收客户端
 */
public class UniCastReceiver {

	private UniCastListener listener;
	private DatagramSocket socket;
	private MessageParams params;

	/**
	 * 构造函数
	 * 
	 * @param port
	 * @throws IOException 
	 */
	public UniCastReceiver(int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(port));
		// The OS receive buffer is changed only when the configured value is positive; otherwise
		// the platform default stays.
		if(EzSRUserConfig.getInstance().getReceiveBufferSize()>0){
			socket.setReceiveBufferSize(EzSRUserConfig.getInstance().getReceiveBufferSize());
		}
	}


	/**
	 * 注册监听器监听事件
	 * 
	 * @param queue
	 * @param bufferSize
	 * @param params
	 * @throws IOException 
	 */
	public void initialize(QueueHandler<byte[]> queue, int bufferSize, MessageParams params) throws IOException {
		this.params = params;
		this.listener = new UniCastListener(socket, queue, bufferSize, params);
	}


	/**
	 * 
	 * 启动接收器
	 */
	public void start() {
		String msg = "单点(端口：" + socket.getLocalPort() + ")接收线程就绪";
		Event eve = new SimpleEvent(101000005, null, ConfigureParams.getName(this.params), msg);
		ChainServiceImpl.getInstance().getChain().fireEvent(eve);
		listener.start();
	}

	/**
	 * 停止接收器
	 */
	public void stopReceiver() {
		listener.stopListener();
		String msg = "单点(端口：" + socket.getLocalPort() + ")接收线程停止";
		Event eve = new SimpleEvent(101000005, null, ConfigureParams.getName(this.params), msg);
		ChainServiceImpl.getInstance().getChain().fireEvent(eve);
		// Closing comes last: the listener's blocked receive then throws, it sees the closed
		// socket and leaves its loop, its flag already cleared above.
		socket.close();
	}

}
