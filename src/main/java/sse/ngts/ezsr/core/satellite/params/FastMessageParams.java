/*
 * Lazily creates one CacheZone and one MessageQueueHandler per MessageParams under the
 * FastMessageNames keys, so every caller sharing that params gets the same instances; a null
 * params throws IllegalArgumentException.
 */
package sse.ngts.ezsr.core.satellite.params;

import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;
import sse.ngts.ezsr.core.template.StepData;

/**
 * 报文参数传递工具，便于从消息参数中取出
 * 
 *
 */

public class FastMessageParams implements FastMessageNames {

	/**
	 * Private, since the class offers only static helpers.
	 */
	private FastMessageParams() {
		
	}
	
	/**
	 * 获取聚合计算类传递的缓冲区
	 * 
	 * @param params
	 * @return
	 */
	public static CacheZone getZone(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		if(params.getParameter(MESSAGE_CACHE_ZONE) == null) {
			
			// The first call stores the zone; it is separate from the one
			// ConfigureParams.getCacheZone keeps under FAST_CACHE_ZONE.
			params.setParameter(MESSAGE_CACHE_ZONE, new CacheZone());
		}
		
		return (CacheZone) params.getParameter(MESSAGE_CACHE_ZONE);
	}
	
	/**
	 * 获取文件写入队列
	 * 
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static QueueHandler<StepData> getMessageQueue(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		if(params.getParameter(MESSAGE_FAST_QUEUE) == null) {
			
			// Created once and reused, so producers and consumers of one params share this queue.
			params.setParameter(MESSAGE_FAST_QUEUE, new MessageQueueHandler<StepData>());
		}
		
		return (QueueHandler<StepData>) params.getParameter(MESSAGE_FAST_QUEUE);
	}
}
