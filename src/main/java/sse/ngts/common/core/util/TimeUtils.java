/*
 * Elapsed-time check on the system clock; reaching exactly period already counts as timed out.
 */
package sse.ngts.common.core.util;

public class TimeUtils {

	/** 自start起已过period毫秒 */
	public static boolean timeout(long start, long period) {
		return System.currentTimeMillis() - start >= period;
	}
}
