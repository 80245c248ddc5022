/*
 * Thin owner of a TCPListener. The constructor builds the listener thread for the given socket and
 * queue, and start and stop only delegate to it; stop merely asks the read loop to end.
 */
package sse.ngts.ezsr.core.satellite.tcp;

import java.net.Socket;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;

public class TCPReceiver {

	private static final Logger log = Logger.getLogger(TCPReceiver.class);
	
	private TCPListener tcpListener;

	public TCPReceiver(Socket socket, QueueHandler<byte[]> queue,MessageParams params,MessageParams statParams) {
		tcpListener = new TCPListener(socket, queue,params,statParams);
		log.info(ConfigureParams.getName(params) + " => 创建TCP接收线程!");
	}
	
	public void start() {
		tcpListener.start();
	}
	
	public void stop() {
		tcpListener.stopListener();
	}
}
