/*
 * Reassembles a multi-packet message from a chain of contexts by appending each packet's
 * "data.content" to its parent's when both share an id and header and the sequence number follows
 * on. Packets count 1, 2, 3; a negative seq continues the count with its sign flipped, as in 1, 2,
 * -3, and 1 or -1 can start a message. A gap, a new id under the same header, or an unlinked
 * context that is not a start raises LostedMessageException. An unlinked context with header
 * "satellite.file" raises FileMessageException.
 */
package sse.ngts.ezsr.core.satellite.message;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;
import sse.ngts.ezsr.core.satellite.util.ByteArrayBuffer;

public class IntegrMessageHandler implements MessageInterceptor {

	private static final Logger log = Logger.getLogger(IntegrMessageHandler.class);

	public void process(MessageContext context) throws LostedMessageException, FileMessageException {
		if(context.isEmpty())
			return;
		MessageContext parentContext = context.getParent();
		// parentContext==null说明这是一个新的上下文(header不确定)
		if(parentContext==null){
			if("satellite.file".equals(context.getAttribute("header"))) {
				log.debug("file message should be process successful");
				throw new FileMessageException("file message should be process successful");
			}
			// Unboxing throws NullPointerException if "satellite.seq" is missing. A seq of 1 or -1
			// can begin a message, so it passes unmerged.
			int seq = (Integer)context.getAttribute("satellite.seq");
			if(seq==1 || seq==-1){
				log.debug("return");
				return;
			}
			// header not equals satellite.file may be seq != 1
			// 上一包为空,且当前包不是end,说明丢包
			log.debug("parentContext == null");
			throw new LostedMessageException("lost message: parentContext == null  and  context may not be end message");
		}
		// Both contexts must carry all three attributes. header must not be null, since
		// equalsIgnoreCase is called on it.
		int id = (Integer) context.getAttribute("satellite.id");
		int seq = (Integer) context.getAttribute("satellite.seq");
		String header = (String) context.getAttribute("header");
		int parentId = (Integer) parentContext.getAttribute("satellite.id");
		int parentSeq = (Integer) parentContext.getAttribute("satellite.seq");
		String parentHeader = (String) parentContext.getAttribute("header");
		//前 包 和 当前包分属不同次取值 因此 要 杜绝 header相同 但 id不同的情况
		if (id != parentId && header.equalsIgnoreCase(parentHeader)) {
			log.debug("丢弃 parentContext");
			 // take() removes the parent from the chain but keeps anything linked beyond it. This
			 // packet then survives only if it can start a new message.
			 context.take();
			 if (seq != 1 && seq != -1)
				 throw new LostedMessageException("lost message: parentContext dropped and context is not the first packet");
			 return;
		}
		if (id == parentId && header.equalsIgnoreCase(parentHeader)) {
			if (seq > 0) {
				// With parentSeq 2, seq 3 is merged, while seq 4 means packet 3 was lost.
				if (seq == parentSeq + 1) {
					// 如果ID相同，且seq不为负数，并且seq == seq +1 整合数据包
					log.debug("如果ID相同，且seq不为负数，并且seq == seq +1 ，则整合数据包");
					integrateMessage(context, parentContext);
				} else {
					// 如果ID相同，且seq不为负数，但seq != seq +1, 丢弃数据包
					log.debug("如果ID相同，且seq不为负数，但seq != seq +1, 丢弃数据包");
					throw new LostedMessageException("lost message: id is  same, and seq may not be minus ,but seq != seq +1 ");
				}
			} else if (seq < 0) {
				// Only negative seq reaches here, so the ternary yields -seq. With parentSeq 2,
				// only seq -3 is merged.
				if (parentSeq+1 == (seq < 0 ? -seq : seq)) {
					// 如果ID相同，且seq为负数，且 -seq = seq +1 ，整合数据包
					log.debug("如果ID相同，且seq为负数，且 -seq = seq +1 ，整合数据包");
					integrateMessage(context, parentContext);
				} else {
					// 如果ID相同，且seq为负数，且 -seq != seq +1 ，丢弃数据包
					log.debug("如果ID相同，且seq为负数，且 -seq != seq +1 ，丢弃数据包");
					throw new LostedMessageException("lost message: id is  same, and seq may not be minus ,but -seq != seq +1 ");
				}
					
			} else {
				throw new IllegalArgumentException("SEQ must not be zero");
			}
		} else {
			// 如果ID不同&&header不同，且seq不为1或-1，意味着有丢包存在，直接放弃
			if (seq == -1 || seq == 1) {
				// 如果ID不同&&header不同，且seq = -1 或 seq =1， 不整合数据包，直接return
				log.debug("如果ID不同&&header不同，且seq = -1 或 seq =1， 不整合数据包，直接return");
			} else {
				// This branch runs whenever the headers differ, whatever the ids, and it leaves
				// the parent linked.
				log.debug("如果ID不同&&header不同，且seq不为1或-1，意味着有丢包存在，直接放弃");
				throw new LostedMessageException("lost message: id&&header not same, and seq may not be 1 or -1 ");
		}
		}
	}
	
	/**
	 * The bytes are read before take() unlinks the parent. The merged array then replaces this
	 * context's content, so the next packet extends the whole joined prefix.
	 */
	private void integrateMessage(MessageContext context, MessageContext parentContext) {
		byte[] data = toByteArray(context, parentContext);
		context.take();
		context.setAttribute("data.content", data);
	}
	
	private byte[] toByteArray(MessageContext context, MessageContext parentContext) {
		// Missing content in either context throws NullPointerException on .length. The parent's
		// bytes come first: 5 parent bytes plus 3 new ones give 8, with the parent's at offsets 0
		// to 4.
		byte[] data = (byte[]) context.getAttribute("data.content");
		byte[] parentData = (byte[]) parentContext.getAttribute("data.content");
		// concatenate two byte arrays
		return ByteArrayBuffer.toByteArray(parentData, 0, parentData.length, data, 0, data.length);
	}
}
