/*
 * Blocking FIFO queue shared by producer and consumer threads, backed by LinkedBlockingQueue,
 * unbounded by default or capped by a given capacity.
 */
package sse.ngts.ezsr.core.satellite.util;

import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

public class MessageQueueHandler<T> implements QueueHandler<T> {

	private static final Logger log = Logger.getLogger(MessageQueueHandler.class);
	private LinkedBlockingQueue<T> queue = null;

	/**
	 * 默认构造函数
	 */
	public MessageQueueHandler() {
		queue = new LinkedBlockingQueue<T>();
	}


	/**
	 * 初始化队列最大容量
	 * @param capacity
	 */
	public MessageQueueHandler(int capacity) {
		queue = new LinkedBlockingQueue<T>(capacity);
	}


	/**
	 * @param message
	 */
	@Override
	public void addLast(T message) {

		// Null is dropped here because LinkedBlockingQueue rejects null elements.
		if (message == null) {
			return;
		}

		try {
			// put waits while a capped queue is full, so a slow consumer holds up the producer.
			queue.put(message);
		} catch (InterruptedException e) {
			// If interrupted while waiting, the message is lost; the interrupt status is restored.
			log.warn("addLast function throws InterruptedException");
			Thread.currentThread().interrupt();
		}
	}


	/**
	 * @return 队首元素，被中断时为 null
	 */
	@Override
	public T takeFirst() {
		try {
			// Blocks until an element arrives. Callers must treat null as an interruption; unlike
			// addLast, this method does not set the interrupt flag again.
			return queue.take();
		} catch (InterruptedException e) {
			log.warn("takeFirst function throws InterruptedException");
		} catch(IllegalMonitorStateException e2){
			log.warn("takeFirst function throws IllegalMonitorStateException");
		}
		return null;
	}


	/**
	 * 队列长度
	 * @return
	 */
	@Override
	public int size() {
		return queue.size();
	}
}
