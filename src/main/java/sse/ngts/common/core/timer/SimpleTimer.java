/*
 * A java.util.Timer with a named daemon thread, so it does not keep the JVM alive.
 */
package sse.ngts.common.core.timer;

import java.util.Timer;

public class SimpleTimer extends Timer {

	public SimpleTimer(String name) {
		super(name, true);
	}
}
