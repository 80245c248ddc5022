/*
 * Two state-name strings, each "fast.protocol.state." plus a suffix, e.g. STATE_DEFAULT is
 * "fast.protocol.state.default".
 */
package sse.ngts.ezsr.core.satellite.params;

/**
 * FAST协议状态名称
 *
 */
public interface FastProtocolStateNames {

	public static final String RESERVED_PREFIX = "fast.protocol.state.";
	
	/**
	 * 增量状态
	 */
	public static final String STATE_DEFAULT = RESERVED_PREFIX + "default";

	/**
	 * 全量状态
	 */
	public static final String STATE_FULL_AMOUNT = RESERVED_PREFIX + "full.amount";
}
