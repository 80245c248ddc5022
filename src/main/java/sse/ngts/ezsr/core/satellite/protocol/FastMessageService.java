/*
 * Runs as the consumer of the receiver's byte-array queue. Each array taken becomes a fresh
 * context tagged for the "fast.pkg" parser and is handed to a FastService. That FastService is
 * wired in init with a processor holding six interceptors and a registry holding one parser. The
 * loop runs while isRunning holds. print reports thread start and stop as events naming the
 * current address.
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
import sse.ngts.ezsr.core.satellite.message.BackFlowMessageHandler;
import sse.ngts.ezsr.core.satellite.message.BasicMessageProcessor;
import sse.ngts.ezsr.core.satellite.message.IntegrFastMessageHandler;
import sse.ngts.ezsr.core.satellite.message.MarketMessageHandler;
import sse.ngts.ezsr.core.satellite.message.QuotStatMessageHandler;
import sse.ngts.ezsr.core.satellite.message.ResetMessageHandler;
import sse.ngts.ezsr.core.satellite.message.StatesMessageHandler;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;

public class FastMessageService extends MessageService {

    private static Logger log = Logger
            .getLogger(FastMessageService.class);

    private FastService service = null;

    private MessageQueueHandler<byte[]> queue = null;

    private MessageParams statParams = null;
    
    private MessageParams params = null;

    /**
     * init runs in the constructor, so the service is ready before any thread is started.
     */
    public FastMessageService(MessageParams params, MessageParams statParams, MessageQueueHandler<byte[]> queue) {
        this.queue = queue;
        this.params = params;
        this.statParams = statParams;
        init();
    }

    private void init() {
        BasicMessageProcessor proc = new BasicMessageProcessor();
	proc.addMesssageInterceptor(new ResetMessageHandler());
	proc.addMesssageInterceptor(new BackFlowMessageHandler());
	proc.addMesssageInterceptor(new QuotStatMessageHandler());
	proc.addMesssageInterceptor(new MarketMessageHandler());
	proc.addMesssageInterceptor(new StatesMessageHandler());
	proc.addMesssageInterceptor(new IntegrFastMessageHandler());
	MessageParserRegistry registry = new MessageParserRegistry();
	// This key must equal the message.parser attribute set in createContext; otherwise no parser
	// would be registered for the packets.
	registry.register("fast.pkg", new FastMessageParser());
	service = new FastService(proc, registry);
    }

    /**
     * A new context per packet keeps attributes from carrying over between packets. The null
     * argument is passed unchanged to BasicMessageContext.
     */
    private static MessageContext createContext(byte[] data) {
	BasicMessageContext context = new BasicMessageContext(null);
	context.setAttribute("message.parser", "fast.pkg");
	context.setAttribute("data.content", data);
	return context;
    }

    @Override
    public void run() {
    print(" 处理线程就绪");
    while (isRunning.get()) {
    	byte[] data = queue.takeFirst();
    	// A null taken from the queue is skipped, and the loop checks isRunning again before the
    	// next take.
    	if (data != null) {
    	    service.doService(createContext(data), statParams, params);
    	}
    }
        }
    
    private void print(String txt){
	// Reports against the iterator's current address and returns silently when there is none. The
	// text is "localIp-serverIP:port" followed by txt.
	IPIterator itor = ConfigureParams.ipIterator(params);
	AddressModel model = itor.position();
	if (model == null)
	    return;
	String msg =  model.getLocalIp()+"-"+model.getServerIP()+
	    ":"+ConfigureParams.getPort(params)+txt;
	Event eve = new SimpleEvent(
		101000005,
		null,
		ConfigureParams.getName(params),
		msg);
	ChainServiceImpl.getInstance().getChain().fireEvent(eve);
    }

    @Override
    public void stopService() {
        // Once isRunning reads false, the run loop exits after its current iteration.
        stop();
        stopRunning();
        print(" 处理线程停止");
    }
}
