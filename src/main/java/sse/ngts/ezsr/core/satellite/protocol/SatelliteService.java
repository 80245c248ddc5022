/*
 * Runs one message through header parsing and the processor, and remembers the last context that
 * finished so it can become the next one's parent. doService links the new context to the
 * remembered one and calls handleMessage. handleMessage parses with the parser named in
 * MESSAGEPARSER, runs the processor and repeats while a parser name is set again. A lost-message
 * or file exception clears the remembered context; a fast-lost exception rolls it back to the
 * failed context's parent.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FastLostedMessageException;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;
import sse.ngts.ezsr.core.satellite.message.BasicMessageProcessor;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

public class SatelliteService implements Service{

	private static final Logger log = Logger.getLogger(SatelliteService.class);

	private BasicMessageProcessor processor = null;

	private MessageParserResolver handlerResolver = null;
	
	/**
	 * Read and written without synchronization; SatelliteMessageService drives each instance from
	 * its one thread.
	 */
	private MessageContext context = null;

	public SatelliteService(final BasicMessageProcessor processor,
			final MessageParserResolver handlerResolver) {
		super();
		this.processor = processor;
		this.handlerResolver = handlerResolver;
	}
	
	public void doService(MessageContext context,MessageParams statParams,MessageParams params){
		try {
			// Linked before serving, so the processing steps can reach the previous message's
			// context.
			context.setParent(this.context);
			servcie(context, statParams, params);
			this.context = context;
		} catch (LostedMessageException e) {
			log.warn(e.getMessage()+",this.context = null");
			this.context = null;             //消息确实场景，清理本领会话
		} catch (FileMessageException e) {
			log.warn(e.getMessage()+",this.context = null");
			this.context = null;  
		} catch(FastLostedMessageException e){
			log.warn(e.getMessage()+",this.context = context.getParent");
			this.context = context.getParent();
		}	
		
	}

	private void servcie(MessageContext context,final MessageParams statParams,final MessageParams params) 
			throws LostedMessageException, FileMessageException,FastLostedMessageException {	
		handleMessage(context, statParams, params);		
	}

	/**
	 * Each round removes MESSAGEPARSER in parse, so recursion continues only if a parser or
	 * processor step sets a new name. Every nested level adds one call frame.
	 */
	private void handleMessage(MessageContext context,final MessageParams statParams,final MessageParams params)
			throws LostedMessageException, FileMessageException,FastLostedMessageException {
		long beginTime = System.currentTimeMillis();			
		parse(context, statParams, params);          //按照每个消息头解析关联的charan,依次解析
		log.debug("message parse consume time:"+(System.currentTimeMillis()-beginTime));
		beginTime = System.currentTimeMillis();
		process(context, params);      //处理消息
		log.debug("message process consume time:"+(System.currentTimeMillis()-beginTime));	
		if (context != null) {
			if (context.getAttribute(MessageProtocolNames.MESSAGEPARSER) != null) {
				handleMessage(context, statParams, params);   //递归解析其余数据
			}
		}					
	}

	/**
	 * Removing the name first is what ends the chain. An unknown name skips header parsing, but
	 * process still runs.
	 */
	private void parse(MessageContext context,MessageParams statParams,MessageParams params) {
		final Object parser = context.getAttribute(MessageProtocolNames.MESSAGEPARSER);
		context.removeAttribute(MessageProtocolNames.MESSAGEPARSER);		
		if (parser == null)
			return;
		MessageParser messageParser = this.handlerResolver.lookup((String) parser);
		if (messageParser != null) {
			messageParser.parseHeader(context, statParams, params); 
		}
	}

	private void process(MessageContext context,MessageParams params)
			throws LostedMessageException, FileMessageException,FastLostedMessageException {
		// Processor exceptions propagate to doService, which decides what to remember.
		this.processor.process(context);	
	}

	public MessageContext getContext() {
		return context;
	}

	
}
