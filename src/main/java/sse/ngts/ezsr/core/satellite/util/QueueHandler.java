/*
 * Queue contract: producers append with addLast, consumers remove with takeFirst.
 */
package sse.ngts.ezsr.core.satellite.util;

public interface QueueHandler <T> {


	public void addLast(T t);

	public T takeFirst() throws InterruptedException;

	public int size();

}
