/*
 * Collects named snapshot properties; the LinkedHashMap prints them in insertion order, and
 * re-putting a name replaces its value in place.
 */
package sse.ngts.common.core.internalmonitor;

import java.util.LinkedHashMap;
import java.util.Map;

/** 内部监控快照：按放入顺序保存的属性 */
public class DumpPiece {

	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public void putProperty(String name, Object value) {
		properties.put(name, value);
	}

	@Override
	public String toString() {
		return properties.toString();
	}
}
