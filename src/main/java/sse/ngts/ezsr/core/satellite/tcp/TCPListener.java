/*
 * Reads tag=value frames from a socket on its own thread and routes them by message type. Each
 * pass reads three 0x01-delimited header fields in fixed order (begin string, body length, message
 * type), then the body bytes, then a checksum field, and collects them all in stepBytes.
 * Market-data and status frames go onto the shared queue, and the other known types are fired as
 * chain events. A malformed field drops the frame, a read timeout raises an alarm, and other IO
 * errors request a reconnect.
 */
package sse.ngts.ezsr.core.satellite.tcp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.constant.EzSRConstant;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.AbstractThread;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;

public class TCPListener extends AbstractThread {

	private static final Logger log = Logger.getLogger(TCPListener.class);
	
	private Socket socket;
	
	private QueueHandler<byte[]> queue;	
	
	private MessageParams params;
	
	/**
	 * Reused for every event this thread fires. The "step" entry is overwritten for each frame,
	 * "socket" is added at the first logout response and then kept, and alarm adds "type".
	 */
	private Map<String,Object> map = new HashMap<String,Object>();
	
	public TCPListener(Socket socket, QueueHandler<byte[]> queue,MessageParams params,MessageParams statParams) {
		
		this.socket = socket;
		this.queue = queue;
		this.params = params;
	}

	public void run() {

		if(this.socket==null || this.queue==null||this.params==null)
		{
			log.info(ConfigureParams.getName(params) + " => TCPListener:socket or queue or params is null");
			return;
		}
		
		map.put("param", params);

		ByteArrayOutputStream stepBytes = new ByteArrayOutputStream();
		ByteArrayOutputStream bsBytes = new ByteArrayOutputStream();
		ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
		ByteArrayOutputStream msgTypeBytes = new ByteArrayOutputStream();
		ByteArrayOutputStream checkSumBytes = new ByteArrayOutputStream();

		DataInputStream dis;
		try {
			dis = new DataInputStream(socket.getInputStream());
		} catch (Exception e) {
			log.error(ConfigureParams.getName(params) + " => TCPListener:create TCPListener failed",e);
			return;
		}

		while (isRunning.get()) {
			
			// stepBytes collects the whole raw frame and is cleared on each pass, so a dropped
			// partial frame does not carry into the next one.
			stepBytes.reset();
			
			try{
				long beginTime = System.currentTimeMillis();		
				
				readUntilSpiltTag(bsBytes, dis);
				if(bsBytes.size() == 0)			
					continue;
					
				// Splitting on '=' and trimming gives the tag and value, and trim also strips the
				// trailing 0x01. A field without '=' makes index 1 throw; the generic handler
				// below logs it and the frame is dropped.
				String[] tagvalue = new String(bsBytes.toByteArray()).split("=");
				String tag = tagvalue[0].trim();
				String value = tagvalue[1].trim();
				
				// On a mismatch the bytes read so far are dropped, and the next pass treats the
				// following field as a possible frame start.
				if(!EzSRConstant.STEP_TAG_BEGINSTRING.equals(tag)||!EzSRConstant.STEP_VALUE_BEGINSTRING.equals(value))
				{
					log.info(ConfigureParams.getName(params) + " => TCPListener Data Format incorrect:tag = 8 起始串:" + value);
					continue;
				}
				
				bsBytes.writeTo(stepBytes);
				
			    readUntilSpiltTag(bodyBytes, dis);
				if(bodyBytes.size() == 0)			
					continue;				
				
				tagvalue = new String(bodyBytes.toByteArray()).split("=");
				tag = tagvalue[0].trim();
				value = tagvalue[1].trim();
				
				if(!EzSRConstant.STEP_TAG_BODYLENGTH.equals(tag))
				{
					log.info(ConfigureParams.getName(params) + " => TCPListener Data Format incorrect:tag = 9 消息体tag:" + tag);
					continue;
				}
							
				int bodylength;
				try
				{
					// For example, "9=120" followed by 0x01 gives 120. A non-numeric or negative
					// length drops the frame.
					bodylength = Integer.valueOf(value);
				}
				catch(NumberFormatException e)
				{
					log.info(ConfigureParams.getName(params) + " => TCPListener Data Format incorrect:tag = 9  消息体长度:" + value);
					continue;
				}
				if(bodylength < 0)
				{
					log.info(ConfigureParams.getName(params) + " => TCPListener Data Format incorrect:tag = 9  消息体长度:" + value);
					continue;
				}
			    
				bodyBytes.writeTo(stepBytes);
				
			    readUntilSpiltTag(msgTypeBytes, dis);
				if(bodylength == 0 || msgTypeBytes.size() == 0)			
					continue;
				
				tagvalue = new String(msgTypeBytes.toByteArray()).split("=");
				tag = tagvalue[0].trim();
				String msgType = tagvalue[1].trim();
				
				if(!EzSRConstant.STEP_TAG_MSGTYPE.equals(tag))
				{
					log.info(ConfigureParams.getName(params) + " => TCPListener Data Format incorrect:tag = 35 消息类型错误tag:" + tag);
					continue;
				}
				
				msgTypeBytes.writeTo(stepBytes);
				
				// The body length counts from the message-type field on, so the bytes already read
				// for that field are subtracted. With a length of 120 and "35=W" plus its 0x01
				// delimiter (5 bytes), 115 bytes remain to be read before the checksum field.
				int readnum = bodylength - msgTypeBytes.size();
				int haveReadNum = 0;
				// The buffer holds at most 4096 bytes, so large bodies are read in chunks. read
				// may return fewer bytes than requested, hence the loop.
				byte[] bodyByte = new byte[Math.max(0, Math.min(readnum, 4096))];
				while(haveReadNum<readnum)
				{
					int thisReadNum = dis.read(bodyByte, 0, Math.min(bodyByte.length, readnum - haveReadNum));
					if(thisReadNum < 0)
					{
						throw new EOFException("end of stream while reading message body");
					}
					stepBytes.write(bodyByte, 0, thisReadNum);
					haveReadNum = haveReadNum + thisReadNum;
				}
					
			    // Only the checksum tag is checked; its value is kept in the frame but not
			    // compared.
			    readUntilSpiltTag(checkSumBytes, dis);
				if(checkSumBytes.size() == 0)			
					continue;
				
				tagvalue = new String(checkSumBytes.toByteArray()).split("=");
				tag = tagvalue[0].trim();
				
				if(!EzSRConstant.STEP_TAG_CHECKSUM.equals(tag))
				{
					log.info(ConfigureParams.getName(params) + " => TCPListener Data Format incorrect:tag = 10  校验和tag："+ tag);
					continue;
				}	
				
				checkSumBytes.writeTo(stepBytes);
				
				byte[] steppack = stepBytes.toByteArray();
				if (!isRunning.get())
					break;

				map.put("step", steppack);

				// Types W and h go to the queue. Types 0, A, V and 5 go to chain handlers with the
				// frame in map. Any other type is logged and dropped.
				if ("W".equals(msgType)) {
					queue.addLast(steppack);
					log.debug("one market package receive consume time:"+(System.currentTimeMillis()-beginTime));
				} else if ("h".equals(msgType)) {
					queue.addLast(steppack);
					log.debug("one market status package receive consume time:"
							+ (System.currentTimeMillis() - beginTime));
				} else if ("0".equals(msgType)) {
					Event event = new SimpleEvent(
							EzSREID.EID_TCP_HEARTBEAT_RESPONSE_MESSAGE,
							map, null, null);
					ChainServiceImpl.getInstance().getChain().fireEvent(event);
				} else if ("A".equals(msgType)) {
					Event event = new SimpleEvent(
							EzSREID.EID_TCP_LOGIN_RESPONSE_MESSAGE,
							map, null, null);
					ChainServiceImpl.getInstance().getChain().fireEvent(event);
				} else if ("V".equals(msgType)) {
					Event event = new SimpleEvent(
							EzSREID.EID_TCP_MARKET_RESPONSE_MESSAGE,
							map, null, null);
					ChainServiceImpl.getInstance().getChain().fireEvent(event);					
				} else if ("5".equals(msgType)) {
					map.put("socket", socket);
					Event event = new SimpleEvent(
							EzSREID.EID_TCP_LOGOUT_RESPONSE_MESSAGE,
							map, null, null);
					ChainServiceImpl.getInstance().getChain().fireEvent(event);
				} else {
					log.info(ConfigureParams.getName(params) + " => TCPListener Data Format incorrect:不能识别的数据类型，丢弃！");
				}
				
			} catch (SocketTimeoutException ste) {
				// A read timeout keeps the connection, discards any partial frame and only raises
				// an alarm; the loop then keeps reading.
				log.info(ConfigureParams.getName(params)
						+ " => 链路切换：未收到数据的时间超过设置的网络超时:" + ConfigureParams.getTimeOut(params)+"秒");				
				alarm();
			} catch (IOException e) {
				// IO errors on a socket that is already closed, as after stopConn, are ignored. On
				// an open socket they raise an alarm and request an application reconnect.
				if (!socket.isClosed()) {
					log.error(ConfigureParams.getName(params)
							+ " => TCPListener IOException:" + e.getMessage(), e);					
					reConnect();						
				}
			} catch (Exception e) {
				log.error(ConfigureParams.getName(params)
						+ " => TCPListener Exception:" + e.getMessage(), e);
				log.error(ConfigureParams.getName(params)
						+ " => STEP Message:" + stepBytes.toString());
			}

		}
	}

	public void stopListener() {
		stopRunning();
	}
	
	/**
	 * Reads one byte at a time up to and including the 0x01 delimiter. readByte throws
	 * EOFException at end of stream, and a socket read timeout surfaces here as
	 * SocketTimeoutException.
	 */
	public void readUntilSpiltTag(ByteArrayOutputStream buf,DataInputStream dis) throws IOException{
		buf.reset ();
		byte b = 01;
		do
		{
			b = dis.readByte();
			buf.write(b);
		}while(b!=01);
	}
	
	private void reConnect() {
		log.error("IO异常自动报警并重连");
		Event eve = new SimpleEvent(
				EzSREID.EID_UI_ALARM, params,
				null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(eve);
		
		Event event = new SimpleEvent(
				EzSREID.EID_APP_RECONNECT, params,
				null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);		            						
	}
	
	private void alarm(){
		// Skipped once stopping has been requested, so a timeout during shutdown raises no alarm.
		if(isRunning.get()){		
	        map.put("type", LogObject.Type.HOST_ERROR);
		    Event event = new SimpleEvent(101000005, map, ConfigureParams.getName(params), "网络超时报警："+ConfigureParams.getTimeOut(params) +"秒之内未收到新行情数据");
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			Event eve = new SimpleEvent(
					EzSREID.EID_UI_ALARM, params,
					null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(eve);
		}
	}
}
