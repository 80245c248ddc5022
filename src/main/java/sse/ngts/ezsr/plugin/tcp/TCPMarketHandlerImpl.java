/*
 * Handles chain events for each task's TCP market session. It opens sockets and creates login,
 * logout, subscribe and heartbeat managers that send requests. It routes response bytes to those
 * managers, reports their response flags, and resets or stops a task. Every socket and manager is
 * stored in the static maps of InstanceTcpMgr, keyed by the task name from
 * ConfigureParams.getName, so later events for the same task find what earlier events stored.
 * Request events read a Socket from the "socket" entry of their data map, such as the one the
 * connect event returns.
 */
package sse.ngts.ezsr.plugin.tcp;

import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.tcp.heartbeat.HeartBeatMgr;
import sse.ngts.ezsr.plugin.tcp.login.LoginMgr;
import sse.ngts.ezsr.plugin.tcp.logout.LogoutMgr;
import sse.ngts.ezsr.plugin.tcp.market.MarketSubscribeMgr;
import sse.ngts.ezsr.plugin.tcp.socket.Impl.TcpSocketImpl;
import sse.ngts.ezsr.plugin.tcp.timer.HealthDaemon;

/**
 * TCP行情事件处理器
 */
public class TCPMarketHandlerImpl extends SimpleHandler {

	private static Logger log  = Logger.getLogger(TCPMarketHandlerImpl.class);
	/**
	 * One map instance is shared by every call. Each connection failure puts the HOST_ERROR type
	 * in it and passes it as data of the error event it fires.
	 */
	private Map<String,Object> map = new HashMap<String,Object>();
	/**
	 * Picks a handler by event id. Ids not listed reach default and are ignored. The method
	 * returns true for every event whatever the handler did. Flag and socket queries answer
	 * through the event's return data.
	 */
	public boolean processEvent(Event e) throws Exception {
		
		switch(e.getId()){
			case EzSREID.EID_TCP_SOCKET_CONNECTION :			//建立Socket套接字					
				handleConnectionTcpSocket(e);
				break;
			case EzSREID.EID_GET_TCP_SOCKET_OBJECT :			//获取socket
				handleGetTcpSocket(e);
				break;
			case EzSREID.EID_TCP_SOCKET_LOGIN :			//创建Login 对象，发送请求报文
				handleTcpSocketLogin(e);
				break;
			case EzSREID.EID_TCP_SOCKET_CLOSE :			//关闭socket
				handleTcpSocketClose(e);
				break;
			case EzSREID.EID_TCP_SOCKET_HEARTBEAT :			//创建heartbeat对象，发送请求报文
				handleTcpSocketHeartBeat(e);
				break;
			case EzSREID.EID_TCP_SOCKET_LOGOUT :			//创建logout对象，发送请求报文
				handleTcpLogout(e);
				break;
			case EzSREID.EID_TCP_SOCKET_SUBSCRIBE :			//创建MarketSubscribeMgr对象，发送请求报文
				handleTcpMarketSubscribe(e);
				break;
			case EzSREID.EID_TCP_LOGIN_RESPONSE_MESSAGE :		    //处理登录响应报文
				handleTcpLoginResponseMessage(e);
				break;
			case EzSREID.EID_TCP_LOGOUT_RESPONSE_MESSAGE :			//创建Logout对象 处理登出响应报文  
				handleTcpLogoutResponseMessage(e);
				break;
			case EzSREID.EID_TCP_MARKET_RESPONSE_MESSAGE :			//处理行情订阅响应报文
				handleTcpMarketResponseMessage(e);
				break;
			case EzSREID.EID_TCP_HEARTBEAT_RESPONSE_MESSAGE :			//处理心跳响应报文
				handleTcpHeartBeatResponseMessage(e);
				break;
			case EzSREID.EID_TCP_LOGIN_RESPONSE_FLAG :			//获取登录响应状态
				handleLoginResponseFlag(e);
				break;
			case EzSREID.EID_TCP_LOGOUT_RESPONSE_FLAG :			//获取登出响应状态
				handleLogoutResponseFlag(e);
				break;
			case EzSREID.EID_TCP_HEARTBEAT_RESPONSE_FLAG :			//获取心跳响应状态
				handleHeartBeatResponseFlag(e);
				break;
			case EzSREID.EID_TCP_HEARTBEAT :			//创建守护线程实例进行心跳检测
				handleTcpHeartBeat(e);
				break;
			case EzSREID.EID_TCP_TASK_STOP :			//重置登录、登出、行情、心跳响应状态
				handleTcpStop(e);
				break;
			case EzSREID.EID_TCP_HEARTBEAT_STOP :			//停止心跳线程
				handleTcpHeartBeatStop(e);
				break;			
			default :
				break;
		}
		
		return true;
	}
	
	

	/**
	 * Stops the daemon registered for the task. If no EID_TCP_HEARTBEAT event created one, nothing
	 * happens. The daemon stays in the map after stopping.
	 */
	private void handleTcpHeartBeatStop(Event e) {
		
		MessageParams params = (MessageParams)e.getData();						
		if(InstanceTcpMgr.getHealthDaemonMap().get(ConfigureParams.getName(params)) != null){
			InstanceTcpMgr.getHealthDaemonMap().get(ConfigureParams.getName(params)).stopHeartBeat();						
		}
		
	}



	/**
	 * Sets to false the response flag of whichever managers exist for the task. The managers and
	 * the socket stay registered, so a later flag query returns false until that manager's flag is
	 * set again.
	 */
	private void handleTcpStop(Event e) {
		MessageParams params = (MessageParams)e.getData();
		if(InstanceTcpMgr.getLoginMgrMap().get(ConfigureParams.getName(params)) != null){
			InstanceTcpMgr.getLoginMgrMap().get(ConfigureParams.getName(params)).setLoginResponseFlag(false);
		}
		if(InstanceTcpMgr.getLogoutMgrMap().get(ConfigureParams.getName(params)) != null){
			InstanceTcpMgr.getLogoutMgrMap().get(ConfigureParams.getName(params)).setLogoutResponseFlag(false);;
		}
		if(InstanceTcpMgr.getMarketSubMgrMap().get(ConfigureParams.getName(params)) != null){
			InstanceTcpMgr.getMarketSubMgrMap().get(ConfigureParams.getName(params)).setMarketResponseFlag(false);;
		}
		if(InstanceTcpMgr.getHeartBeatMgrMap().get(ConfigureParams.getName(params)) != null){
			InstanceTcpMgr.getHeartBeatMgrMap().get(ConfigureParams.getName(params)).setHeartbeatResponseFlag(false);
		}
		
	}



	/**
	 * Returns false when no LoginMgr was ever registered for the task. Otherwise it returns the
	 * flag that manager holds.
	 */
	private void handleLoginResponseFlag(Event e) {
		MessageParams params = (MessageParams)e.getData();
		LoginMgr login = InstanceTcpMgr.getLoginMgrMap().get(ConfigureParams.getName(params));
		if(login == null){
			e.setReturnData(false);
		}else{
			boolean flag = InstanceTcpMgr.getLoginMgrMap().get(ConfigureParams.getName(params)).getLoginResponseFlag();
			e.setReturnData(flag);
		}
		
	}

	/**
	 * Follows the same pattern as the login flag: it returns false if no LogoutMgr is registered.
	 */
	private void handleLogoutResponseFlag(Event e) {
		MessageParams params = (MessageParams)e.getData();
		LogoutMgr logout = InstanceTcpMgr.getLogoutMgrMap().get(ConfigureParams.getName(params));
		if(logout == null){
			e.setReturnData(false);
		}else{
			boolean flag = InstanceTcpMgr.getLogoutMgrMap().get(ConfigureParams.getName(params)).getLogoutResponseFlag();
			e.setReturnData(flag);
		}
	}

	/**
	 * Follows the same pattern for heartbeats. It reads the first HeartBeatMgr stored for the
	 * task.
	 */
	private void handleHeartBeatResponseFlag(Event e) {
		MessageParams params = (MessageParams)e.getData();
		HeartBeatMgr heartBeat = InstanceTcpMgr.getHeartBeatMgrMap().get(ConfigureParams.getName(params));
		if(heartBeat == null){
			e.setReturnData(false);
		}else{
			boolean flag = InstanceTcpMgr.getHeartBeatMgrMap().get(ConfigureParams.getName(params)).getHeartbeatResponseFlag();
			e.setReturnData(flag);
		}
	}

	private void handleGetTcpSocket(Event e) {
		// Here the event data is the task name string itself, not a MessageParams. It must equal
		// the key used at connect time, otherwise the return data is null.
		String taskid = (String)e.getData();
		
		TcpSocketImpl tcpSocket = InstanceTcpMgr.getTcpSocketMgr().get(taskid);
		if(tcpSocket == null){
			e.setReturnData(null);
		}else{
			
			Socket socket = InstanceTcpMgr.getTcpSocketMgr().get(taskid).getSocket();
			e.setReturnData(socket);
		}
		
	}

	/*
	 * 建立tcp连接
	 */
	private void handleConnectionTcpSocket(Event e) {
		// Port and timeOut are unboxed from Integer, so a missing entry throws
		// NullPointerException before any socket is made.
		Map data = (Map)e.getData();
		String host = (String)data.get("host");
		int port = (Integer)data.get("port");
		String localIP = (String)data.get("localIP");
		int timeOut = (Integer)data.get("timeOut");
		MessageParams params = (MessageParams)data.get("param");
		String taskName = ConfigureParams.getName(params);
		TcpSocketImpl tcpSocket = new TcpSocketImpl(host, port, localIP, timeOut);
		// The socket object is registered before connecting. It stays in the map even when the
		// connect below fails, and it replaces any earlier one for the same name.
		InstanceTcpMgr.getTcpSocketMgr().put(taskName, tcpSocket);
		try {
			
			tcpSocket.connect();
			// On success the caller receives the connected java.net.Socket as return data.
			e.setReturnData(tcpSocket.getSocket());
		} catch (SocketTimeoutException e1) {
			log.error(taskName+" => "+e1.getMessage(),e1);
			map.put("type", LogObject.Type.HOST_ERROR);
			// Reassigning e means the incoming event gets no return data on failure. Instead, a
			// new event with id 101000005 is fired on the chain, carrying the HOST_ERROR map, the
			// task name and a message. The seconds shown in the message come from EzSRUserConfig,
			// not from the timeOut used for this socket.
			e = new SimpleEvent(101000005,map,ConfigureParams.getName(params),
					"连接至服务器超时，连接时间："+EzSRUserConfig.getInstance().getTcpConnTimeOut()+"秒");
			ChainServiceImpl.getInstance().getChain().fireEvent(e);
		} catch (ConnectException e3){
			log.error(taskName+" => "+e3.getMessage(),e3);
			map.put("type", LogObject.Type.HOST_ERROR);
			e = new SimpleEvent(101000005,map,ConfigureParams.getName(params),
					"连接不上服务器，请稍后再试...");
			ChainServiceImpl.getInstance().getChain().fireEvent(e);
		} catch (Exception e2) {
			log.error(taskName+" => "+e2.getMessage(),e2);
			map.put("type", LogObject.Type.HOST_ERROR);
			e = new SimpleEvent(101000005,map,ConfigureParams.getName(params),
					"连接服务器异常");
			ChainServiceImpl.getInstance().getChain().fireEvent(e);
		} 
		
	}
	
	/**
	 * 关闭socket
	 */
	private void handleTcpSocketClose(Event e) {
		MessageParams params = null;
		try{
			params = (MessageParams)e.getData();						
			// If no socket is registered for the task, get returns null. The resulting
			// NullPointerException is caught and only logged.
			InstanceTcpMgr.getTcpSocketMgr().get(ConfigureParams.getName(params)).close();
		}catch(Exception e2){
			log.error(ConfigureParams.getName(params)+" => "+e2.getMessage(),e2);
		}
		
	}
	
	
	private void handleTcpSocketLogin(Event e) {
		Map data = (Map)e.getData();
		Socket socket = (Socket)data.get("socket");
		MessageParams params = (MessageParams)data.get("param");
		LoginMgr login = new LoginMgr(socket,params);
		
		// Replaces any earlier LoginMgr for the task before sending, so login responses reach this
		// new instance.
		InstanceTcpMgr.getLoginMgrMap().put(ConfigureParams.getName(params), login);
		login.send();
		
	}
	
	
	
	private void handleTcpLogout(Event e) {
		Map data = (Map)e.getData();
		Socket socket = (Socket)data.get("socket");
		MessageParams params = (MessageParams)data.get("param");
		LogoutMgr logout = new LogoutMgr(socket,params);
		
		// The LogoutMgr is registered even when the socket is null or closed. In that case no
		// request is sent, but a later flag query still finds this manager.
		InstanceTcpMgr.getLogoutMgrMap().put(ConfigureParams.getName(params), logout);
		if(socket == null || socket.isClosed())
			return;
		logout.send();
		
	}
	
	
	private void handleTcpMarketSubscribe(Event e) {
		Map data = (Map)e.getData();
		Socket socket = (Socket)data.get("socket");
		MessageParams params = (MessageParams)data.get("param");
		MarketSubscribeMgr market = new MarketSubscribeMgr(socket,params);
		
		// Replaces any earlier subscription manager for the task before its request is sent.
		InstanceTcpMgr.getMarketSubMgrMap().put(ConfigureParams.getName(params), market);
		market.send();
		
	}
	
	private void handleTcpSocketHeartBeat(Event e) {
		Map data = (Map)e.getData();
		Socket socket = (Socket)data.get("socket");
		MessageParams params = (MessageParams)data.get("param");
		HeartBeatMgr heart = new HeartBeatMgr(socket,params);
		
		// Only the first HeartBeatMgr for a task is stored. Each event still sends through its own
		// new instance, while responses and flag queries go to the stored first one.
		if(InstanceTcpMgr.getHeartBeatMgrMap().get(ConfigureParams.getName(params)) == null){						
			InstanceTcpMgr.getHeartBeatMgrMap().put(ConfigureParams.getName(params), heart);
		}
		heart.send();
		
	}
	
	private void handleTcpHeartBeat(Event e){
		
		Map data = (Map)e.getData();
		Socket socket = (Socket)data.get("socket");
		MessageParams params = (MessageParams)data.get("param");
		// Replaces any earlier daemon for the task in the map without calling stopHeartBeat on it.
		HealthDaemon healthDaemon = new HealthDaemon(socket,params);
		InstanceTcpMgr.getHealthDaemonMap().put(ConfigureParams.getName(params), healthDaemon);
		log.info(ConfigureParams.getName(params) + " => 创建心跳线程");
	}
	
	
	private void handleTcpLoginResponseMessage(Event e) {
		Map data = (Map)e.getData();
		// The "step" entry holds the raw response bytes. They pass unchanged to the login manager,
		// or are dropped if no login was registered for the task.
		byte[] stepMessage = (byte[])data.get("step");
		MessageParams params = (MessageParams)data.get("param");
		if(InstanceTcpMgr.getLoginMgrMap().get(ConfigureParams.getName(params)) != null)
			InstanceTcpMgr.getLoginMgrMap().get(ConfigureParams.getName(params)).ResponseMessage(stepMessage);
		
	}
	
	private void handleTcpLogoutResponseMessage(Event e) {
		Map data = (Map)e.getData();
		byte[] stepMessage = (byte[])data.get("step");
		MessageParams params = (MessageParams)data.get("param");
		Socket socket = (Socket)data.get("socket");
		
		// Unlike the other responses, this builds a fresh LogoutMgr from the event's socket and
		// params. It replaces any registered manager before handling the bytes, so the response
		// and later flag queries use this new instance.
		LogoutMgr logout = new LogoutMgr(socket,params);
		InstanceTcpMgr.getLogoutMgrMap().put(ConfigureParams.getName(params), logout);
		
		InstanceTcpMgr.getLogoutMgrMap().get(ConfigureParams.getName(params)).ResponseMessage(stepMessage);
		
	}
	
	private void handleTcpMarketResponseMessage(Event e) {
		Map data = (Map)e.getData();
		byte[] stepMessage = (byte[])data.get("step");
		MessageParams params = (MessageParams)data.get("param");
		// The bytes are dropped without any log when no subscription was registered for the task.
		if(InstanceTcpMgr.getMarketSubMgrMap().get(ConfigureParams.getName(params)) != null)
			InstanceTcpMgr.getMarketSubMgrMap().get(ConfigureParams.getName(params)).ResponseMessage(stepMessage);
		
	}
	
	private void handleTcpHeartBeatResponseMessage(Event e) {
		Map data = (Map)e.getData();
		byte[] stepMessage = (byte[])data.get("step");
		MessageParams params = (MessageParams)data.get("param");
		// The bytes go to the first HeartBeatMgr stored for the task, not to the one that sent the
		// latest request.
		if(InstanceTcpMgr.getHeartBeatMgrMap().get(ConfigureParams.getName(params)) != null)
			InstanceTcpMgr.getHeartBeatMgrMap().get(ConfigureParams.getName(params)).ResponseMessage(stepMessage);
		
	}
}
