/*
 * Reads and writes a named property by reflection. Reading tries public getX, then isX, then the
 * field itself up the superclass chain; writing tries a public setX taking exactly the given type,
 * then the field.
 */
package sse.ngts.common.core.util;

import java.lang.reflect.Field;

/**
 * 按字段名读写对象的属性：先找getter/setter，再找字段
 */
public class CommonUtil {

	/** 读不到时抛出非受检异常：表格模型和文件格式化的调用处不声明异常 */
	public static Object getValueByField(Object obj, String field) {
		// Example: price is looked up as getPrice then isPrice; an empty name throws
		// StringIndexOutOfBoundsException.
		String cap = Character.toUpperCase(field.charAt(0)) + field.substring(1);
		try {
			for (String prefix : new String[] { "get", "is" }) {
				try {
					return obj.getClass().getMethod(prefix + cap).invoke(obj);
				} catch (NoSuchMethodException e) {
					// 再试下一个
				}
			}
			return findField(obj.getClass(), field).get(obj);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("can't read field " + field, e);
		}
	}

	public static void setValueByField(Object obj, String field, Class<?> type, Object value) throws Exception {
		String cap = Character.toUpperCase(field.charAt(0)) + field.substring(1);
		try {
			// getMethod needs the exact parameter type, so Integer.class misses setX(int) and the
			// field is set directly.
			obj.getClass().getMethod("set" + cap, type).invoke(obj, value);
		} catch (NoSuchMethodException e) {
			findField(obj.getClass(), field).set(obj, value);
		}
	}

	private static Field findField(Class<?> clazz, String field) throws NoSuchFieldException {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(field);
				// setAccessible opens private fields; the declaring class nearest the object's own
				// class wins.
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// 查父类
			}
		}
		throw new NoSuchFieldException(field);
	}
}
