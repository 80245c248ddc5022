package sse.ngts.ezsr.core.model;

/**
 * FAST 模板中按名称读取的字段
 */
public enum Field {
	SecurityID, TradeVolume, MDStreamID;

	/** 字段在 FAST 模板中的名称 */
	public String getName() {
		return name();
	}
}
