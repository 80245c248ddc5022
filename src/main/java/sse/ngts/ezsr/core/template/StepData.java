package sse.ngts.ezsr.core.template;

import org.openfast.Message;

import sse.ngts.ezsr.core.satellite.context.MessageContext;

/**
 * 模板取值的数据来源：STEP 消息上下文和一条 FAST 消息
 */
public class StepData {

	private MessageContext context;
	private Message message;

	public StepData() {
	}

	public StepData(MessageContext context, Message message) {
		this.context = context;
		this.message = message;
	}

	public MessageContext getContext() {
		return context;
	}

	public void setContext(MessageContext context) {
		this.context = context;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
