package sse.ngts.ezsr.core.satellite.params;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 以同步的 HashMap 保存参数，可在线程间共享
 */
public class BasicMessageParams implements MessageParams {

	private final Map<String, Object> parameters = Collections.synchronizedMap(new HashMap<String, Object>());

	public BasicMessageParams() {
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public MessageParams setParameter(String name, Object value) {
		parameters.put(name, value);
		return this;
	}

	public boolean removeParamter(String name) {
		if (parameters.containsKey(name)) {
			parameters.remove(name);
			return true;
		}
		return false;
	}

	public long getLongParameter(String name, long defaultValue) {
		Object value = getParameter(name);
		return value instanceof Number ? ((Number) value).longValue() : defaultValue;
	}

	public MessageParams setLongParameter(String name, long value) {
		return setParameter(name, Long.valueOf(value));
	}

	public int getIntParameter(String name, int defaultValue) {
		Object value = getParameter(name);
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	public MessageParams setIntParameter(String name, int value) {
		return setParameter(name, Integer.valueOf(value));
	}

	public double getDoubleParameter(String name, double defaultValue) {
		Object value = getParameter(name);
		return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
	}

	public MessageParams setDoubleParameter(String name, double value) {
		return setParameter(name, Double.valueOf(value));
	}

	public boolean getBooleanParameter(String name, boolean defaultValue) {
		Object value = getParameter(name);
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
	}

	public MessageParams setBooleanParameter(String name, boolean value) {
		return setParameter(name, Boolean.valueOf(value));
	}

	public boolean isParameterTrue(String key) {
		return getBooleanParameter(key, false);
	}

	public boolean isParameterFalse(String key) {
		return !getBooleanParameter(key, true);
	}

	public BigDecimal getBigDecimalParameter(String key, BigDecimal defaultValue) {
		Object value = getParameter(key);
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		return value instanceof Number ? new BigDecimal(value.toString()) : defaultValue;
	}

	public MessageParams setBigDecimalParameter(String key, BigDecimal value) {
		return setParameter(key, value);
	}
}
