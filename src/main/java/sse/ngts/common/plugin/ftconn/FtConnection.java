/*
 * Keeps one MINA TCP session to a file server and runs a synchronous request/response exchange
 * over it, plus a fire-and-forget path and a cache for pushed file blocks. connect walks a list of
 * links with retries. init and the private connect build the session, whose handler adds the codec
 * filter and passes decoded messages to processMessage. send stores the outgoing pair in
 * pendingMsg and polls it until processResponse, running on the I/O thread, marks it answered.
 * asend records requests and their replies in the single shared exReqRspPairMsg. File blocks from
 * management messages collect in transFileDataCache until getTransFileDataCache merges them and
 * clearDataCache empties the list.
 */
package sse.ngts.common.plugin.ftconn;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.apache.mina.common.CloseFuture;
import org.apache.mina.common.ConnectFuture;
import org.apache.mina.common.IoFuture;
import org.apache.mina.common.IoFutureListener;
import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoServiceConfig;
import org.apache.mina.common.IoSession;
import org.apache.mina.common.RuntimeIOException;
import org.apache.mina.common.ThreadModel;
import org.apache.mina.filter.codec.ProtocolCodecException;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.transport.socket.nio.SocketConnector;

import sse.ngts.common.core.exception.TimeOutException;
import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;

/**
 * pendingMsg is volatile because send replaces it on the caller's thread while processResponse
 * reads it on the I/O thread. transFileDataCache is static, and each constructor replaces it with
 * a new empty list.
 */
public class FtConnection implements IFtConnection {

	/** log4j 输出 */
	private static final Logger log = Logger.getLogger(FtConnection.class);

	/** 通道过滤器 */
	private ProtocolCodecFilter codecFilter;

	/** IO会话句柄 */
	private FtNetIoHandler ioHandler = null;

	/** IO会话上下文 */
	private IoSession iosession = null;

	/** 待处理的发送请求 */
	private volatile FtNetReqRspPairMsg pendingMsg = null;
	
	/**扩展的交易请求对象*/
	private FtNetExReqRspPairMsg exReqRspPairMsg = null;

	/** 报盘文件数据缓存,用于回补时临时存储交易所响应的文件数据 */
	private static List<ByteBuffer> transFileDataCache = null;

	/** 主机IP */
	private String host = null;

	/** 主机端口 */
	private int hostPort = -1;

	/** 本地地址IP */
	private String localIp = null;

	/** 超时时间, 单位: 秒, 默认1秒*/
	private int timeout = 1;
	
	/****WAN路由重试次数，默认重试3次*/
	private int WAN_RETRY_TIMES = 3;

	/**
	 * The single codec filter made here is added to every new session in sessionCreated. The
	 * exReqRspPairMsg made here serves every asend call for the object's lifetime.
	 */
	public FtConnection() {
		codecFilter = new ProtocolCodecFilter(new FtNetCodecFactory());
		transFileDataCache = new ArrayList<ByteBuffer>();
		exReqRspPairMsg  = new FtNetExReqRspPairMsg();
	}

	/**
	 * Returns true at once when there is no session. Otherwise it waits up to timeout seconds (1
	 * gives 1000 ms) and returns whether the close finished.
	 */
	@Override
	public boolean close() {
		CloseFuture future = null;
		if (iosession != null) {
			future = iosession.close();
		} else {
			future = null;
		}

		if (future == null) {
			return true;
		}
		future.join(getTimeout() * 1000);
		return future.isClosed();
	}

	/**
	 * Tries the links in order, each up to WAN_RETRY_TIMES times, and stops at the first success.
	 * links[i][0] is the server host and links[i][1] the local IP to bind, paired with ports[i]
	 * and timeouts[i]. With two links and three retries, at most six attempts are made.
	 */
	@Override
	public boolean connect(String[][] links, int[] ports, int[] timeouts) {

		// Null or empty links or timeouts, or lengths that differ, fail before any attempt is
		// made.
		if ( null == links || null == timeouts || links.length == 0 || timeouts.length == 0 )
			return false;			
		if ( links.length != timeouts.length )
			return false;
		
		for (int i=0; i<links.length; i++) {			
			for (int j=0; j<WAN_RETRY_TIMES; j++) {
				// A live session from an earlier attempt is closed before init replaces it.
				if ( this.isConnected() ) this.close();			
				try {
					this.init(links[i][0], links[i][1], ports[i], timeouts[i]);
				} catch (Exception e) {
					log.warn("failed to build connection", e);
					String txt = "链路(" + links[i][1] + "-->" + links[i][0] + ")连接失败";
					// Any exception from init is reported with FE_ERROR_CONN_TIMEOUT and a text
					// naming the local and remote addresses.
					Event event = new SimpleEvent(FtConnEID.EID_DISP_HOST_EVENT, FtConnErrCode.FE_ERROR_CONN_TIMEOUT, null, txt);
					ChainServiceImpl.getInstance().getChain().fireEvent(event);
				}
				if ( this.isConnected() ) break; 				
			}	
			if ( this.isConnected() ) break; 
		}						
		
		return this.isConnected(); 
	}	

	/**
	 * The fields are set first because the private connect reads host, port, local IP and timeout
	 * from them. A null session becomes an exception naming local->host:port.
	 */
	private void init(String host, String local, int port, int timeout) throws Exception {
		this.host = host;
		this.localIp = local;
		this.timeout = timeout;
		this.hostPort = port;

		try {
			this.iosession = this.connect();
			if (this.iosession == null)
				throw new Exception("无法连接指定服务器(" + local + "->" + host + ':' + hostPort + ')');
		} catch (Exception e) {
			// The exception is rethrown in every case; a session that is still connected is closed
			// and dropped first.
			if (this.iosession == null)
				throw e;

			if (this.iosession != null && this.iosession.isConnected()) {
				this.iosession.close();
				this.iosession = null;
			}
			throw e;
		}
	}

	/**
	 * Each cached buffer was allocated to exactly its block's length and filled completely, so its
	 * capacity equals the bytes it holds. Blocks of 100 and 50 bytes give a 150-byte result in
	 * arrival order.
	 */
	@Override
	public ByteBuffer getTransFileDataCache() {
		// 先按各缓存块容量计算总长度，再依次拷贝到一个新的缓冲区中
		int size = 0;
		int i = 0;
		for(i=0; i<transFileDataCache.size(); i++)
			size += transFileDataCache.get(i).capacity();
		ByteBuffer buffer = ByteBuffer.allocate(size);
		for(i=0; i<transFileDataCache.size(); i++) {
			ByteBuffer cachedBuffer = transFileDataCache.get(i);
			/*
			 * flip()将limit的值设置为该byteBuffer的position值，
			 * 然后将position的值设为0，以便读取已写入的数据；
			 */
			cachedBuffer.flip();
			// put drains each cached buffer, which leaves its position at its limit.
			buffer.put(cachedBuffer);
		}
		// 切换为读模式，供调用方读取已写入的数据
		buffer.flip();
		return buffer;
	}

	/**
	 * Only this method removes blocks; getTransFileDataCache copies them but keeps the list.
	 */
	@Override
	public void clearDataCache() {
		transFileDataCache.clear();
	}

	/**
	 * In seconds. close and the private connect multiply it by 1000, and send multiplies it by
	 * 10000.
	 */
	@Override
	public int getTimeout() {
		return timeout;
	}

	/**
	 * A session that is closing counts as disconnected, which also ends the wait loop in send.
	 */
	@Override
	public boolean isConnected() {
		return (iosession != null && iosession.isConnected() && !iosession.isClosing());
	}

	/**
	 * Writes without waiting and without touching pendingMsg or exReqRspPairMsg.
	 */
	@Override
	public void sendDirectly(FtNetData fnd) {
		iosession.write(fnd);
	}

	@Override
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Runs on the I/O thread for each decoded message. The transaction code selects the
	 * request/response path or the management path, and any other type is ignored.
	 */
	private void processMessage(IoSession ioSession, Object message) throws Exception {
		if (false == message instanceof FtNetMsg) {
			log.warn("invalid msg type " + message);
		}
		FtNetMsg msg = (FtNetMsg) message;

		int type = FtNetMsg.tellTypeByTxnCod(msg.getTxnCod());
		switch (type) {
		case FtNetMsg.TYPE_REQRESP:
			processResponse((FtNetMsgReqRsp) msg);
			break;
		case FtNetMsg.TYPE_MANAGEMENT:
			processMgtMsg((FtNetMsgMgt) msg);
			break;
		default:
			break;
		}
	}

	/**
	 * The third character of the transaction code selects the layout; 'A' selects the expanded
	 * handling in processResponse.
	 */
	private boolean isNewProtocol(String txnCode) {
		String fileFlag = txnCode.substring(2, 3);
		return fileFlag.equals("A");
	}

	/**
	 * Routes a response by its layout. Only the old-layout path calls notifyAll; for the expanded
	 * layout, send sees the mark on its next 50 ms poll.
	 */
	private void processResponse(FtNetMsgReqRsp msg) {
		// 发送线程随时会换下或清空pendingMsg，本方法只用此刻取到的这一个
		FtNetReqRspPairMsg pendingMsg = this.pendingMsg;
		if (isNewProtocol(new String(msg.getTxnCod()))) {
			log.debug("new file response protocol: " + new String(msg.getTxnCod()));
			// Expanded packets whose needRespFile is "2" go into the exReqRspPairMsg data. Other
			// packets mark pendingMsg answered on flag "0" or are queued as responses on flag "1"
			// or "2". A packet with any other flag changes nothing.
			if ((msg.getData()).length() > 0) {
				FtExpandUploadReqRspData respData = (FtExpandUploadReqRspData) msg.getData();
				String needResString = new String(respData.getNeedRespFile());
				if (needResString.equals("2")) {
					String flg = new String(respData.getFlag());
					if (flg.equals("0")) {
						// 对于上传文件响应，需要获取文件名
						this.exReqRspPairMsg.setRespFileName(new String(respData.getFileName()).trim());
					}
					this.exReqRspPairMsg.addData(respData);
				} else {
					String flg = new String(respData.getFlag());
					// 最后一包
					if (flg.equals("0")) {
						if (pendingMsg != null) {
							pendingMsg.setResp(msg);
							pendingMsg.setRespRecved();
						}
					}else if(flg.equals("1") || flg.equals("2")){
						exReqRspPairMsg.addResp(msg);
					}
				}
			}
		} else {
			log.debug("old file response protocol: " + new String(msg.getTxnCod()));
			boolean flg = true;
			// Only the two upload response codes carry the file-size field that gives a packet's
			// position. Other codes, and bodies of length zero, keep flg true and are stored as
			// the response directly.
			if (FtNetTxnCod.RESP_PUT_FIL.equals(new String(msg.getTxnCod())) || FtNetTxnCod.RESP_ZRT_FIL.equals(new String(msg.getTxnCod()))) {
				if ((msg.getData()).length() > 0) {
					FtUploadReqRspData respData = (FtUploadReqRspData) msg.getData();
					// 本包文件长度
					int fileSizeField = (int) respData.getFileSize();
					log.debug("fileSizeField: " + fileSizeField);
					// Example: a three-packet upload arrives as FIRST and MIDDLE (data kept,
					// waiter not woken), then LAST (message held as not yet received, data kept),
					// then a size-0 END packet that is handled below.
					switch (fileSizeField) {
					case FtConnConstant.MULTI_PACKAGE_END:
						flg = false;
						break;
					case FtConnConstant.MULTI_PACKAGE_FIRST:
					case FtConnConstant.MULTI_PACKAGE_MIDDLE:
						if (pendingMsg != null) {
							pendingMsg.addData(respData);
						}
						return;
					case FtConnConstant.MULTI_PACKAGE_LAST:
					case FtConnConstant.MULTI_PACKAGE_SINGLE:
						if (pendingMsg != null) {
							// 设置响应未收到，仅放到Data中，但标记响应尚未收到
							pendingMsg.setRespNotRecved(msg);
							pendingMsg.addData(respData);
						}
						return;
					// A size outside the named values adds its data and then stores the message as
					// the response below.
					default:
						if (pendingMsg != null) {
							pendingMsg.addData(respData);
						}
						break;
					}
				}
			}

			if (pendingMsg != null) {
				// 应答一经标记，发送方即可换下pendingMsg，故先取出请求对象
				FtNetData req = pendingMsg.getReq();
				if (flg) {
					// 直接缓存
					pendingMsg.setResp(msg);
				} else {
					// 结束包：尚无响应时缓存，否则标记响应已收到
					if (pendingMsg.getResp() == null) {
						pendingMsg.setResp(msg);
					} else {
						pendingMsg.setRespRecved();
					}
				}

				// Wakes the wait in send, which uses this same request object. send also polls, so
				// a notify that comes before it starts waiting is not lost.
				synchronized (req) {
					req.notifyAll();
				}
			}
		}
	}

	/**
	 * Runs on the I/O thread. Each block gets its own buffer, whose position stays at the end;
	 * getTransFileDataCache relies on that when it flips the buffer.
	 */
	private void processMgtMsg(final FtNetMsgMgt msg) {
		// 文件数据包缓存起来，其他管理消息作为事件转发
		if (FtNetTxnCod.RESP_TRAN_FILE.equals(new String(msg.getTxnCod())) || FtNetTxnCod.RESP_TRAN_ZRT_FILE.equals(new String(msg.getTxnCod()))) {
			FtFilBlockData transFileData = (FtFilBlockData) msg.getData();
			byte[] data = transFileData.getData();
			ByteBuffer buffer = ByteBuffer.allocate(data.length);
			buffer.put(data);
			transFileDataCache.add(buffer);
		} else {
			Event event = new SimpleEvent(FtConnEID.EID_MGT_MSG_RCV, msg, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
		}
	}

	/**
	 * Builds a new connector with one I/O processor for every attempt, with threads from
	 * FtNetThreadExecutor. ThreadModel.MANUAL adds no executor filter, so handler callbacks,
	 * processResponse among them, run on the I/O thread.
	 */
	private IoSession connect() throws Exception {
		SocketConnector sc = new SocketConnector(1, new FtNetThreadExecutor("FT_NET"));
		IoServiceConfig isc = sc.getDefaultConfig();
		isc.setThreadModel(ThreadModel.MANUAL);
		InetSocketAddress svraddr = new InetSocketAddress(host, hostPort);
		// Port 0 lets the OS pick the local port while the chosen local IP is bound.
		InetSocketAddress cltaddr = new InetSocketAddress(localIp, 0);
		ConnectFuture future = null;

		try {
			ioHandler = new FtNetIoHandler();
			future = sc.connect(svraddr, cltaddr, ioHandler);
		} catch (Throwable e) {
			// A socket error is reported by its cause's message and an unresolvable address by a
			// fixed text; anything else is wrapped.
			if (e.getCause() instanceof SocketException) {
				throw new Exception(e.getCause().getMessage());
			} else if (e instanceof UnresolvedAddressException) {
				throw new Exception("IP地址格式不正确，无法解析");
			} else
				throw new Exception(e);
		}

		// Waits timeout * 1000 ms, so 1 s gives 1000 ms. A session that is not ready yet comes back
		// null, which init treats as a failure; should it open later, it is closed then.
		future.join(getTimeout() * 1000);
		if (!future.isReady()) {
			future.addListener(new IoFutureListener() {
				public void operationComplete(IoFuture f) {
					if (((ConnectFuture) f).isConnected()) {
						f.getSession().close();
					}
				}
			});
		}
		try {
			// getSession throws RuntimeIOException when the connect failed, and it is rethrown as
			// a checked Exception for init.
			return future.getSession();
		} catch (RuntimeIOException ex) {
			throw new Exception(ex);
		}
	}

	/**
	 * Wraps the raw bytes as a REQ_PUT_FIL request and waits as send does, but drops the reply and
	 * always returns null. A TimeOutException from send still propagates.
	 */
	@Override
	public FtNetReqRspPairMsg submit(final byte[] reqData) throws TimeOutException {
		if (null == reqData) {
			throw new IllegalArgumentException("reqData null");
		}

		FtNetData data = new FtNetDataAdapter(reqData);
		FtNetMsgReqRsp fnmrr = new FtNetMsgReqRsp(FtNetTxnCod.REQ_PUT_FIL, data);
		send(fnmrr);
		return null;
	}

	/**
	 * Synchronous, with one outstanding request at a time held in pendingMsg. Returns null when
	 * not connected or when the session drops before a reply. Otherwise it returns a new pair with
	 * the request, data list and response, and then clears pendingMsg.
	 */
	@Override
	public FtNetReqRspPairMsg send(final FtNetData fnd) throws TimeOutException {
		FtNetReqRspPairMsg msgRecvd = null;

		if (!this.isConnected()) {
			return null;
		}

		// 前一条的响应可防止丢弃，也可丢弃未响应的请求信息。
		if (pendingMsg != null) {
			// Drops the data still collected for the previous request before it is replaced.
			pendingMsg.getDataList().clear();
		}
		pendingMsg = new FtNetReqRspPairMsg(fnd);
		// Writes while holding the request's monitor, the same one that processResponse notifies
		// and the loop below waits on.
		synchronized (pendingMsg.getReq()) {
			this.iosession.write(pendingMsg.getReq());
		}		
		pendingMsg.markSentTime();
		// 等待响应
		long startTime = System.currentTimeMillis();
		// Ends on a marked response or on disconnect; a disconnect before the response yields
		// null, as not being connected does.
		while (this.isConnected() && !pendingMsg.isRespRecved()) {
			// The limit is ten times the timeout in seconds, in ms, counted from after the write:
			// a timeout of 1 gives 10000 ms.
			if (timeout(startTime, (this.timeout*10)*1000)) {
				throw new TimeOutException("send(sync) timeout: " + this.timeout + " ms, " + fnd);
			}
			try {
				synchronized (pendingMsg.getReq()) {
					// Waits in 50 ms steps so a missed notify or a lost connection is still
					// noticed; an interrupt ends the wait like a timeout and stays set.
					pendingMsg.getReq().wait(50);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new TimeOutException("send(sync) interrupted: " + fnd);
			}
		}

		if (!pendingMsg.isRespRecved()) {
			return null;
		}
		// A new pair is returned so that pendingMsg can be cleared for the next send.
		msgRecvd = new FtNetReqRspPairMsg(pendingMsg.getReq());
		msgRecvd.setDataList(pendingMsg.getDataList());
		msgRecvd.setResp(pendingMsg.getResp());
		
		pendingMsg = null;
		return msgRecvd;
	}

	/**
	 * Fire-and-forget: writes the request and records it in the one exReqRspPairMsg, where
	 * processResponse later adds the replies. Every call returns that same object. Not being
	 * connected is reported as InterruptedException.
	 */
	@Override
	public FtNetExReqRspPairMsg asend(final FtNetData fnd) throws InterruptedException {
		if (!this.isConnected()) {
			throw new InterruptedException();
		}
		iosession.write(fnd);
		exReqRspPairMsg.addReq(fnd);
		return exReqRspPairMsg;
	}

	/**
	 * A negative gap, when the clock went backwards, counts as expired, so send cannot wait
	 * forever. Example: start 1000, now 11000 and a limit of 10000 give true.
	 */
	private boolean timeout(long start, long timeout) {
		long gap = System.currentTimeMillis() - start;
		if (gap < 0) {
			return true; // system clock changed?!
		}

		return gap >= timeout;
	}

	/**
	 * Session callbacks for each connection made by the private connect. Each lifecycle change is
	 * logged and fired as a chain event, and received messages go to processMessage.
	 */
	private class FtNetIoHandler extends IoHandlerAdapter {

		@Override
		public void exceptionCaught(IoSession ioSession, Throwable cause) throws Exception {
			// Codec exceptions are unwrapped one level, so the underlying cause is the one logged
			// and fired.
			if ((cause instanceof ProtocolCodecException) || (cause instanceof ProtocolDecoderException)) {
				if (cause.getCause() != null)
					cause = cause.getCause();
			}
			if (cause instanceof IOException) {
				SocketAddress remoteAddress = ioSession.getRemoteAddress();
				log.error("socket exception (" + remoteAddress + "): " + cause.getMessage(), cause);
			} else if (cause instanceof ProtocolCodecException) {
				log.error("protocol handler exception: " + cause.getMessage(), cause);
			} else {
				log.error("protocol handler exception: " + cause.getMessage(), cause);
			}

			InetSocketAddress srv = null;
			InetSocketAddress clt = null;

			SocketAddress saSrv = ioSession.getRemoteAddress();
			if (saSrv instanceof InetSocketAddress) {
				srv = (InetSocketAddress) saSrv;
			}

			SocketAddress addr = ioSession.getLocalAddress();
			if (addr instanceof InetSocketAddress) {
				clt = (InetSocketAddress) addr;
			}

			// An address that is absent, or is not an InetSocketAddress, is left empty in the
			// text.
			String txt = ((clt == null || clt.getAddress() == null) ? "" : clt.getAddress().getHostAddress()) + "与"
					+ ((srv == null || srv.getAddress() == null) ? "" : srv.getAddress().getHostAddress() + "," + srv.getPort())
					+ ")之间的连接上捕捉到异常";

			// The event carries the unwrapped cause together with the text.
			Event event = new SimpleEvent(FtConnEID.EID_EXCEPTION_CAUGHT, cause, null, txt);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
		}

		@Override
		public void messageReceived(IoSession ioSession, Object message) throws Exception {
			log.debug("received message: " + message);
			processMessage(ioSession, message);
		}

		@Override
		public void messageSent(IoSession ioSession, Object message) throws Exception {
			log.debug("sent message: " + message);
		}

		@Override
		public void sessionCreated(IoSession ioSession) throws Exception {
			super.sessionCreated(ioSession);
			log.info("Session " + ioSession.getServiceAddress() + "-" + ioSession.getLocalAddress() + " created");

			// 承接SocketConnector#connect，否则ProtocolCodecFilter没机会生效
			ioSession.getFilterChain().addFirst("protocolCodecFilter", codecFilter);

			InetSocketAddress srv = null;
			InetSocketAddress clt = null;

			SocketAddress saCS = ioSession.getRemoteAddress();
			if (saCS instanceof InetSocketAddress) {
				srv = (InetSocketAddress) saCS;
			}

			SocketAddress clientAddr = ioSession.getLocalAddress();
			if (clientAddr instanceof InetSocketAddress) {
				clt = (InetSocketAddress) clientAddr;
			}

			String txt = ((clt == null || clt.getAddress() == null) ? "" : clt.getAddress().getHostAddress()) + "与"
					+ ((srv == null || srv.getAddress() == null) ? "" : srv.getAddress().getHostAddress() + "," + srv.getPort()) + ")之间的连接已建立";
			// Fired only after the codec filter is in place.
			Event event = new SimpleEvent(FtConnEID.EID_CONN_CREATED, null, null, txt);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
		}

		@Override
		public void sessionClosed(IoSession ioSession) throws Exception {

			InetSocketAddress srv = null;
			InetSocketAddress clt = null;

			SocketAddress saSrv = ioSession.getRemoteAddress();
			if (saSrv instanceof InetSocketAddress) {
				srv = (InetSocketAddress) saSrv;
			}

			SocketAddress addr = ioSession.getLocalAddress();
			if (addr instanceof InetSocketAddress) {
				clt = (InetSocketAddress) addr;
			}

			log.info("Session closed, " + saSrv);

			// Milliseconds since the last read and the last write on the session.
			log.info("Read TimeGap = " + (System.currentTimeMillis() - ioSession.getLastReadTime()));
			log.info("Write TimeGap = " + (System.currentTimeMillis() - ioSession.getLastWriteTime()));

			super.sessionClosed(ioSession);

			String txt = ((clt == null || clt.getAddress() == null) ? "" : clt.getAddress().getHostAddress()) + "与"
					+ ((srv == null || srv.getAddress() == null) ? "" : srv.getAddress().getHostAddress() + "," + srv.getPort()) + ")之间的连接已断开";
			log.warn(txt);
			// Every close, including one started by close(), is reported as a lost connection with
			// FE_ERROR_CONN.
			Event event = new SimpleEvent(FtConnEID.EID_CONN_LOST, FtConnErrCode.FE_ERROR_CONN, null, txt);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
		}
	}

	/**
	 * Starts a new thread for each task, named prefix, then name, then '_' and a counter. With the
	 * "FT_NET" name passed by the private connect, the first thread is FT_NETFT_NET_1. Each
	 * connector gets its own counter.
	 */
	class FtNetThreadExecutor implements Executor {
		private String name;
		private final String prefix = "FT_NET";
		private final AtomicInteger threadId = new AtomicInteger(0);

		private FtNetThreadExecutor(String name) {
			this.name = name;
		}

		@Override
		public void execute(Runnable command) {
			(new Thread(command, getNewThreadName())).start();
		}

		private String getNewThreadName() {
			StringBuilder sb = new StringBuilder();
			sb.append(prefix).append(name).append('_');
			sb.append(threadId.incrementAndGet());
			return sb.toString();
		}
	}
}
