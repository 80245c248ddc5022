/*
 * Null-safe checks: a blank string and a null or empty collection are invalid.
 */
package sse.ngts.common.core.util;

import java.util.Collection;

public class ValidityUtil {

	public static boolean isValid(String value) {
		return value != null && value.trim().length() > 0;
	}

	public static boolean isValid(Collection<?> values) {
		return values != null && !values.isEmpty();
	}
}
