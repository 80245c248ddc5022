package sse.ngts.ezsr.core.satellite;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;

import sse.ngts.ezsr.core.config.EzSRUserConfig;

/**
 * Owns the multicast socket for one group, port and local interface.
 */
public class MulticastPeer {

	// 组播地址
	private InetAddress group;
	// 套接字
	private MulticastSocket multicast;
	// ip
	private String ip;
	// 端口
	private int porta;
	// 本地IP
	private String host;
	// 超时时间
	private int timeOut;

	/**
	 * 通过参数绑定组播数据、HOST、超时时间
	 * 
	 * @param ip
	 * @param host
	 * @param porta
	 * @param timeOut
	 * @throws IOException
	 */
	public MulticastPeer(String ip, String host, int porta, int timeOut) throws IOException {
			this.ip = ip;
			this.porta = porta;
			this.host = host;
			this.timeOut = timeOut;
			init();
	}
	
	/**
	 * 
	 * <p>Discription:[初始化对像]</p>
	 * @throws IOException
	 */
	public void init() throws IOException {
		this.group = InetAddress.getByName(this.ip);//获取地址
		// Binds the port only. The group is not joined until joinGroup is called.
		multicast = new MulticastSocket(this.porta);//获取socket
		try {
			// setSoTimeout takes milliseconds. A timeout of 0 or less leaves receive blocking with no
			// timeout, so the listener's timeout alarm never fires.
			if (this.timeOut > 0) {// 设置超时
				multicast.setSoTimeout(this.timeOut);
			}
			// A non-positive configured size keeps the system default receive buffer.
			if (EzSRUserConfig.getInstance().getReceiveBufferSize() > 0) {
				multicast.setReceiveBufferSize(EzSRUserConfig.getInstance().getReceiveBufferSize());
			}
			// host chooses the local interface used for the group.
			multicast.setInterface(InetAddress.getByName(host));
		} catch (IOException e) {
			// The socket is bound already: release the port before passing the failure on.
			multicast.close();
			throw e;
		}
	}
	

	public void joinGroup()throws IOException{
		this.multicast.joinGroup(group);
	}
	
	public InetAddress getGroup() {
		return group;
	}

	public MulticastSocket getSocket() {
		return multicast;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return porta;
	}

	public String getHost() {
		return host;
	}
}
