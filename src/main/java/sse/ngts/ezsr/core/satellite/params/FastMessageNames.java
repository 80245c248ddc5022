/*
 * Keys, prefixed "fast.message.", under which FastMessageParams lazily stores one cache zone and
 * one message queue.
 */
package sse.ngts.ezsr.core.satellite.params;

/**
 * 提供FAST报文参数关键字
 * 
 *
 */
public interface FastMessageNames {

	public static final String TAG = "fast.message.";
	 
	/**
	 * 向存储类提交的缓冲区
	 */
	public static final String MESSAGE_CACHE_ZONE = TAG + "cache.zone";
	 
	/**
	 * 文件写入队列
	 */
	public static final String MESSAGE_FAST_QUEUE = TAG + "fast.queue";
}
