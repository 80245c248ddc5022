/*
 * Opens a client TCP connection from a chosen local address to a server and exposes its streams.
 * connect must run before the stream and socket getters, since the socket is null until then, and
 * each call replaces the socket with a new one. The read timeout comes from the constructor, while
 * receive buffer size and connect timeout come from the shared user configuration.
 */
package sse.ngts.ezsr.plugin.tcp.socket.Impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.plugin.tcp.socket.TcpSocket;

/**
 * <p> Title: tcpSocketImpl </p>
 * <p> Description: tcpSocket实现类</p>
 */

public class TcpSocketImpl implements TcpSocket{

	private static final Logger log = Logger.getLogger(TcpSocketImpl.class);
	/**
	 * server地址
	 */
	private String host;
	/**
	 * 本地ip
	 */
	private String localIP;
	/**
	 * server端口
	 */
	private int port;
	/**
	 * 读超时时间
	 */
	private int timeOut;
	/**
	 * 关闭socket标志
	 */
	private boolean closed = false;
	/**
	 * 与server连接的socket
	 */
	private Socket socket;
	
	/**
	 * 构造方法，将连接Server的ip，port，本地ip，timeOut传入
	 * 
	 * @param host
	 * @param port
	 * @param localIP
	 * @param timeOut
	 */
	public TcpSocketImpl(String host, int port, String localIP, int timeOut){
		this.port = port;
		this.host = host;
		this.timeOut = timeOut;
		this.localIP = localIP;
	}


	/*
	 * @see sse.ngts.ezsr.plugin.tcp.socket.TcpSocket#connect()
	 */
	public void connect() throws Exception {
		// A fresh unconnected socket lets buffer size, timeout and local bind be applied before
		// connecting.
		socket = new Socket();
		
		if(EzSRUserConfig.getInstance().getReceiveBufferSize() > 0){
			// Set before connect, since a receive buffer above 64 KB only takes effect if set
			// before connecting; zero or less keeps the system default.
			socket.setReceiveBufferSize(EzSRUserConfig.getInstance().getReceiveBufferSize());
		}
		//设置超时timeout
		socket.setSoTimeout(timeOut);
		//设置keepAlive
		socket.setKeepAlive(true);
		//绑定本地网卡
		SocketAddress localIPSa = new InetSocketAddress(InetAddress.getByName(localIP), 0);
		// Port 0 lets the system pick a free local port on the given interface.
		socket.bind(localIPSa);
		//设置性能偏好，延迟优先
		socket.setPerformancePreferences(2, 3, 1);
		//连接
		SocketAddress remoteIPSa = new InetSocketAddress(InetAddress.getByName(host), port);
		// The configured timeout is in seconds, e.g. 5 becomes 5000 ms; a result of 0 waits with
		// no limit.
		socket.connect(remoteIPSa, EzSRUserConfig.getInstance().getTcpConnTimeOut()*1000);
	}

	
	/*
	 * @see sse.ngts.ezsr.plugin.tcp.socket.TcpSocket#close()
	 */
	public void close() {
		try {
			if (socket != null) {
				// An already closed socket returns here without touching the closed flag, while a
				// null socket still marks it closed.
				if (socket.isClosed()) {
					return;
				}
				socket.close();
			}
			closed = true;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	
	/*
	 * @see sse.ngts.ezsr.plugin.tcp.socket.TcpSocket#getInputStream()
	 */
	public InputStream getInputStream()throws IOException {
		return socket.getInputStream();
	}

	
	/*
	 * @see sse.ngts.ezsr.plugin.tcp.socket.TcpSocket#getOutputStream()
	 */
	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	
	/**
	 * @return the socket
	 */
	public Socket getSocket() {
		return socket;
	}
	
	/**
	 * @Description: 返回socket关闭标志
	 * @return 
	 */
	public boolean SocketCloseFlag(){
		return closed;
	}
	
	/**
	 * @Description: 将host、port组成字符串返回的方法
	 * @return
	 */
	public String toString(){
		return host + ":" + port;
	}
}
