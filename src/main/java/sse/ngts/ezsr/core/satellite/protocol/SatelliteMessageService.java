/*
 * A worker thread that takes raw byte arrays from a queue and wraps each in a fresh context. It
 * then passes each one to a single SatelliteService built at construction. That service gets a
 * processor with IntegrMessageHandler followed by TailMessageHandler, plus a registry naming the
 * subtask, task and file parsers. Each message enters at the subtask parser. The receive time is
 * stamped on the cache zone before every message is served.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.satellite.context.BasicMessageContext;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.message.BasicMessageProcessor;
import sse.ngts.ezsr.core.satellite.message.IntegrMessageHandler;
import sse.ngts.ezsr.core.satellite.message.TailMessageHandler;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;

/**
 * 卫星消息处理器
 *
 */

public class SatelliteMessageService extends MessageService {

	private SatelliteService service = null;   //卫星解析核心服务

	/**
	 * Supplied by the connection that creates this service; run consumes it.
	 */
	private MessageQueueHandler<byte[]> queue = null;

	private MessageParams statParams = null;

	private MessageParams params = null;

	private static final Logger log = Logger.getLogger(SatelliteMessageService.class);
	
	public SatelliteMessageService(MessageParams params,MessageParams statParams,MessageQueueHandler<byte[]> queue) {
		this.queue = queue;
		this.params = params;
		this.statParams = statParams;
		// service is null until init runs, so it is built here, before run can start.
		init();
	}
	
	private void init(){
		
		BasicMessageProcessor proc = new BasicMessageProcessor();  

		// Interceptors run in the order they are added, so IntegrMessageHandler sees each message
		// before TailMessageHandler.
		proc.addMesssageInterceptor(new IntegrMessageHandler());   
		proc.addMesssageInterceptor(new TailMessageHandler());
		
		MessageParserRegistry registry = new MessageParserRegistry();   
		registry.register(SatelliteProtocolNames.SUBTASK,new SubTaskMessageParser());
		registry.register(SatelliteProtocolNames.TASK, new TaskMessageParser());
		registry.register(SatelliteProtocolNames.FILE, new FileMesssageParser());     
		
		// One instance for the thread's lifetime, so the last handled context it remembers carries
		// over from one message to the next.
		service = new SatelliteService(proc,registry);
	}
	
	/**
	 * Each message starts with no parent and with the subtask parser name. Parsers later in the
	 * chain are reached only when a step sets MESSAGEPARSER again.
	 */
	private static MessageContext createContext(byte[] data){
		MessageContext context = new BasicMessageContext(null);
		context.setAttribute(MessageProtocolNames.MESSAGEPARSER, SatelliteProtocolNames.SUBTASK);
		context.setAttribute(MessageProtocolNames.DATA, data);   
		return context;
	}

	@Override
	public void run() {
		print(" 处理线程就绪");
		while(isRunning.get()){
			// A null element is skipped and the loop checks isRunning again.
			byte[] data = queue.takeFirst();   
			if(data != null){
				// Stamped before parsing, so the receive time updates even when the message later
				// fails.
				ConfigureParams.getCacheZone(params).setLastRecevieTime(System.currentTimeMillis());
				service.doService(createContext(data), statParams,params);   
			}
		}
	}

	@Override
	public void stopService() {
		// Clears the running flag, so the loop ends once the current takeFirst returns.
		stop();
		stopRunning();
		
		print(" 处理线程停止");
	}
	
	/**
	 * Gives up silently when the iterator has no current address. Otherwise it sends
	 * "local-server:port" plus the text as an event on the synchronous chain.
	 */
	private void print(String txt){
		IPIterator itor = ConfigureParams.ipIterator(params);
		AddressModel model = itor.position();
		if(model == null){
			return;
		}
		String msg = model.getLocalIp()+"-"+model.getServerIP()+":"+
		             ConfigureParams.getPort(params)+txt;
		Event eve = new SimpleEvent(101000005, null, ConfigureParams.getName(params), msg);
		ChainServiceImpl.getInstance().getChain().fireEvent(eve);
		
	}
}
