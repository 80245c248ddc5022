/*
 * Checked exception for a STEP dictionary that cannot be read or is malformed.
 */
package sse.ngts.common.plugin.step;

/** STEP 数据字典配置错误 */
public class ConfigError extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigError(String message) {
		super(message);
	}
}
