/*
 * Holds a code, a quantity and a price kept as a string; values come only from the three-argument
 * constructor, and the no-argument constructor leaves all three null.
 */
package sse.ngts.common.plugin.fileparser;

import sse.ngts.common.core.model.Model;

/** TradeEntity.xml 的记录类，测试用 */
public class TradeRecord implements Model {

	private String code;

	private Integer qty;

	private String price;

	public TradeRecord() {
	}

	public TradeRecord(String code, Integer qty, String price) {
		this.code = code;
		this.qty = qty;
		this.price = price;
	}

	public String getCode() {
		return code;
	}

	public Integer getQty() {
		return qty;
	}

	public String getPrice() {
		return price;
	}
}
