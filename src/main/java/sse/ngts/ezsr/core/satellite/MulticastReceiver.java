/*
 * Wraps a MulticastPeer and a MulticastListener to receive one multicast feed onto a queue. The
 * constructor opens the socket through the peer. initialize then joins the group, builds the
 * listener and reports readiness or failure as chain events. start runs the listener thread, and
 * stopReceiver stops it, closes the socket and reports the stop.
 */
package sse.ngts.ezsr.core.satellite;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;

public class MulticastReceiver {
	private static final Logger log = Logger.getLogger(MulticastReceiver.class);

	MulticastPeer peer;
	MulticastListener listener;
	private MessageParams params;
	private String msg;
	private Map<String, Object> map = new HashMap<String, Object>();

	/**
	 * 构造组播接收
	 * 
	 * @param ip
	 * @param host
	 * @param porta
	 * @param timeOut
	 * @throws IOException
	 */
	public MulticastReceiver(String ip, String host, int porta, int timeOut) throws IOException {
		// Opening the socket happens here and may throw IOException before initialize is ever
		// called.
		peer = new MulticastPeer(ip, host, porta, timeOut);
	}

	/**
	 * 初始化组播数据
	 * 
	 * @param queue
	 * @param bufferSize
	 * @param statParams
	 * @param params
	 */
	public boolean initialize(QueueHandler<byte[]> queue, int bufferSize, MessageParams statParams, MessageParams params) {
		try {
			// If joining fails, control goes to the catch block before the listener is created, so
			// listener stays null.
			peer.joinGroup();//加入组播组
			listener = new MulticastListener(peer.getSocket(), queue, bufferSize, params);//将socket监听与队列相绑定
			msg = peer.getHost() + "-" + peer.getIp() + ":" + peer.getPort() + " 接收线程就绪";
			Event eve = new SimpleEvent(101000005, null, ConfigureParams.getName(params), msg);
			ChainServiceImpl.getInstance().getChain().fireEvent(eve);
			// params is stored only on success, so stopReceiver sends its stop event only for a
			// receiver that initialized successfully.
			this.params = params;
			return true;
		} catch (IOException ex) {
			msg = peer.getHost() + "-" + peer.getIp() + ":" + peer.getPort() + " 接收线程失败," + ex.getMessage();
			log.error(msg);
			map.put("type", LogObject.Type.HOST_ERROR);
			Event e = new SimpleEvent(101000005, map, ConfigureParams.getName(params), msg);
			ChainServiceImpl.getInstance().getChain().fireEvent(e);
			// Returning false tells the caller not to call start, since start and stopReceiver use
			// the listener set only on success.
			return false;
		}
	}

	/**
	 * 启动组播数据接收
	 */
	public void start() {
		listener.start();
	}

	public void stopReceiver() {
		// The running flag is cleared before the socket is closed. The listener's IOException
		// handler then finds the socket closed, and its loop exits instead of reconnecting.
		listener.stopListener();
		if (peer.getSocket() != null) {
			// Closing the socket releases a thread blocked in receive.
			peer.getSocket().close();
		}
		if(params!=null) {
			msg = peer.getHost() + "-" + peer.getIp() + ":" + peer.getPort() + " 接收线程停止";
			Event eve = new SimpleEvent(101000005, null, ConfigureParams.getName(params), msg);
			ChainServiceImpl.getInstance().getChain().fireEvent(eve);
		}
	
	}

}
