/*
 * Holds an ordered list of interceptors and runs them in list order on each context given to
 * process(). The add, remove, get and set methods manage that list, and every add path silently
 * skips null interceptors. An exception from any interceptor ends the run, so the interceptors
 * after it never see that context.
 */
package sse.ngts.ezsr.core.satellite.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FastLostedMessageException;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;

public class BasicMessageProcessor implements MessageProcessor,
		MesssageInterceptorList {

	protected final List<MessageInterceptor> interceptors = new ArrayList<MessageInterceptor>();
	

	public void addMesssageInterceptor(MessageInterceptor interceptor) {
		if(interceptor == null) {
			return;
		}
		interceptors.add(interceptor);
	}

	public void addMesssageInterceptor(MessageInterceptor interceptor, int index) {
		if(interceptor == null) {
			return;
		}
		// The index must lie in 0..size, or ArrayList throws IndexOutOfBoundsException. With size
		// 2, index 2 appends.
		interceptors.add(index, interceptor);
	}

	public int getMesssageInterceptorCount() {
		return interceptors.size();
	}

	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public MessageInterceptor getMessageInterceptor(int index) {
		if ((index < 0) || (index >= interceptors.size())) {
			return null;
		}
		return interceptors.get(index);
	}

	public void clearMesssageInterceptors() {
		interceptors.clear();
	}

	/**
	 * The old list is cleared first, and nulls in the new list are dropped.
	 */
	public void setInterceptors(List<MessageInterceptor> list) {
		if (list == null) {
			throw new IllegalArgumentException("List must not be null");
		}
		interceptors.clear();
		for (int i = 0; i < list.size(); i++) {
			this.addMesssageInterceptor(list.get(i));
		}
	}
	
	public void removeMesssageInterceptorByClass(Class<? extends MessageInterceptor> clazz) {
		Iterator<MessageInterceptor> it = interceptors.iterator();
		while ((it.hasNext())) {
			MessageInterceptor object = it.next();
			// Only the exact runtime class matches, so subclasses of clazz stay in the list.
			if (object.getClass().equals(clazz)) {
				it.remove();
			}
		}
	}

	@Override
	public void process(MessageContext context) throws LostedMessageException, FileMessageException,FastLostedMessageException {
		for(MessageInterceptor interceptor: interceptors){
			interceptor.process(context);
		}
	}
	
}
