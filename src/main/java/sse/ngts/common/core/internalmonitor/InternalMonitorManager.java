/*
 * Static copy-on-write list of monitor listeners; removing one not in the list leaves it
 * unchanged.
 */
package sse.ngts.common.core.internalmonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 内部监控监听器的登记表 */
public class InternalMonitorManager {

	private static final List<InternalMonitorListener> listeners = new CopyOnWriteArrayList<InternalMonitorListener>();

	public static void removeListener(InternalMonitorListener listener) {
		listeners.remove(listener);
	}
}
