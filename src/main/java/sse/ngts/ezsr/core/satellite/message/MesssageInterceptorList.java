/*
 * Contract for an ordered, index-addressed collection of MessageInterceptor objects, with
 * insertion at the end or before a given index, bulk replacement, clearing, and removal by class.
 */
package sse.ngts.ezsr.core.satellite.message;

import java.util.List;

public interface MesssageInterceptorList {
	
	public void addMesssageInterceptor(MessageInterceptor mi);

	public void addMesssageInterceptor(MessageInterceptor mi ,int beforeIndex);
	
	public int getMesssageInterceptorCount();
	
	public MessageInterceptor getMessageInterceptor(int index);
	
	public void clearMesssageInterceptors();
	
	public void setInterceptors(List<MessageInterceptor> interceptors);
	
	public void removeMesssageInterceptorByClass(Class<? extends MessageInterceptor> clazz) ;
}
