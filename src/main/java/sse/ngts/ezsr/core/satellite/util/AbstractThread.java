/*
 * Thread base whose run flag starts true; stopRunning clears it for subclass loops to check.
 */
package sse.ngts.ezsr.core.satellite.util;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractThread extends Thread {

	protected AtomicBoolean isRunning = new AtomicBoolean(true);
	
	public void stopRunning() {
		this.isRunning.set(false);
	}
	
}
