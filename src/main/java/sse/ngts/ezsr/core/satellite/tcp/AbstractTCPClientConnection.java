/*
 * Opens a TCP session to a market-data host and runs its receive and processing threads. init
 * first validates the user settings. It then walks the configured address list until an
 * event-chain handler returns a connected Socket, wraps that socket in a TCPReceiver, fires a
 * login event and lets the subclass build the MessageService. The receiver fills tcpMessageQueue
 * and the service drains it, so run must follow a successful init. stopConn tears down the
 * service, the receiver, the session and the socket in that order, while exit only sends the
 * logout.
 */
package sse.ngts.ezsr.core.satellite.tcp;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.protocol.AbstractClientConnection;
import sse.ngts.ezsr.core.satellite.protocol.MessageService;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;

public abstract class AbstractTCPClientConnection extends AbstractClientConnection {

	private static Logger log = Logger.getLogger(AbstractTCPClientConnection.class);
	
	/**
	 * Shared hand-off: the TCPListener inside rec adds raw frames, and the service a subclass
	 * builds in initService reads them.
	 */
	MessageQueueHandler<byte[]> tcpMessageQueue = new MessageQueueHandler<byte[]>();
	/**
	 * Assigned by initService in a subclass; it stays null if init fails before that point.
	 */
	MessageService service = null;
	private TCPReceiver rec = null;
	
	Socket socket = null;
    
	private MessageParams params;
	
	@Override
	public boolean init(MessageParams params,MessageParams statParams) throws IOException {
		if (!initRecv(params,statParams)) {
			return false;
		}
		// Stored only after a connection succeeded; logout and stopSocket pass it with their
		// events.
		this.params = params;
		initService(params,statParams);

		return true;
	}

	private boolean initRecv(MessageParams params,MessageParams statParams)
			throws IOException {
		String userName = ConfigureParams.getTcpUserName(params);
		String password = ConfigureParams.getTcpPwd(params);
		String timeOut = ConfigureParams.getTimeOut(params);
		
		// Limits checked before any connection attempt: the user name may have at most 40
		// characters, the password at most 10, and the timeout must be at least 40 seconds. Each
		// failure shows a dialog and returns false. A non-numeric timeout throws
		// NumberFormatException.
		if (userName.length() > 40) {
			JOptionPane.showMessageDialog(null, "用户名不能超过40位！");
			return false;
		}
		if (password.length() > 10) {
			JOptionPane.showMessageDialog(null, "密码不能超过10位！");			
			return false;
		}
		if (Integer.valueOf(timeOut) < 40) {
			JOptionPane.showMessageDialog(null, "网络超时不能小于40秒！");			
			return false;
		}
		
		String port = ConfigureParams.getPort(params);
				
		int fastDataType = ConfigureParams.getDataType(params).getValue();
		// For FAST data, the configured port is put into the "@@" placeholder of a port template
		// from the user config, so the result must still parse as an integer when put into the
		// map.
		if (fastDataType == sse.ngts.ezsr.core.model.Enum.DataType.FAST.getValue()) {
			port = EzSRUserConfig.getInstance().getTCPEnv2Port().replace("@@",port);
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("port", Integer.valueOf(port).intValue());
		map.put("param", params);
		// The timeout is configured in seconds and passed in milliseconds; for example, "60"
		// becomes 60000.
		map.put("timeOut", Integer.parseInt(timeOut)*1000);
		boolean result=false;
		IPIterator itor = ConfigureParams.ipIterator(params);
		
		// Addresses are tried in iterator order. The same map is reused, with host and localIP
		// overwritten on each attempt, and the first non-null socket ends the loop. If every
		// attempt fails, result stays false.
		while(itor.hasNext())
		{
			AddressModel model=itor.next();
			String hostIP = model.getServerIP();
			String localIP=model.getLocalIp();
			map.put("host", hostIP);
			map.put("localIP", localIP);
			Event event = new SimpleEvent(
					101000005,
					null, ConfigureParams.getName(params), "本地IP:" + localIP+ "——连接到链路："+hostIP);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			event = new SimpleEvent(
					EzSREID.EID_TCP_SOCKET_CONNECTION, map,
					null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			// The connection handler returns the opened Socket as the event's return data; null
			// means this address failed.
			socket = (Socket) event.getReturnData();
			if (socket == null) {
				log.info(ConfigureParams.getName(params) + " => Connection failed: socket is null");
			}
			else
			{
				log.info(ConfigureParams.getName(params) + " => 成功建立TCP/IP通讯连接, 本地IP："+localIP+",主机地址：" + hostIP + " 端口：" + port);

		        map.put("type", LogObject.Type.INFO);
			    event = new SimpleEvent(101000005, map, ConfigureParams.getName(params), "成功建立TCP/IP通讯连接");
				ChainServiceImpl.getInstance().getChain().fireEvent(event);
			
				rec = new TCPReceiver(socket, tcpMessageQueue,params,statParams);
		        
		        Map<String,Object> map2 = new HashMap<String,Object>();
		        map2.put("socket", socket);
		        map2.put("param", params);
		        Event event2 = new SimpleEvent(EzSREID.EID_TCP_SOCKET_LOGIN, map2, null, null);
		        ChainServiceImpl.getInstance().getChain().fireEvent(event2);
		        
		        result=true;
				break;				
			}

		}
		return result;
     }

	abstract void initService(MessageParams params,MessageParams statParams);
	
	/**
	 * Starts the receiver thread and the service only for an open socket; after a failed or closed
	 * connection it does nothing.
	 */
	public void run() {
		if (socket == null || socket.isClosed()) {
			return;
		}
		else
		{
			rec.start();
			service.start();
		}
	}
	
	@Override
	public void stopConn() {
		// The service and receiver are stopped first. The logout event is then sent over the
		// still-open socket, and after it the close, task-stop and heartbeat-stop events fire.
		if (service != null) {
			service.stopService();
		}
		
		if (rec != null) {
			rec.stop();
		}
		logout();
		stopSocket();

	}

	private void stopSocket()
	{
		Event event = new SimpleEvent(EzSREID.EID_TCP_SOCKET_CLOSE, params, null, null);
        ChainServiceImpl.getInstance().getChain().fireEvent(event);
        log.info(ConfigureParams.getName(params) + " => 关闭TCP/IP连接");
        
        event = new SimpleEvent(EzSREID.EID_TCP_TASK_STOP, params, null, null);
        ChainServiceImpl.getInstance().getChain().fireEvent(event);
        log
				.info(ConfigureParams.getName(params)
						+ " => 停止TCP/IP任务,把响应状态置: false");
        
        event = new SimpleEvent(EzSREID.EID_TCP_HEARTBEAT_STOP, params, null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
		log.info(ConfigureParams.getName(params) + " => 停止心跳线程");		
	}
	
	private void logout() {
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("socket", socket);
        map.put("param", params);
        Event event = new SimpleEvent(EzSREID.EID_TCP_SOCKET_LOGOUT, map, null, null);
        ChainServiceImpl.getInstance().getChain().fireEvent(event);        				
	}
	
	@Override
	public void exit() {
		logout();
	}
}
