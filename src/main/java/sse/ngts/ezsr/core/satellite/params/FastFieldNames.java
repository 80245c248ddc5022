/*
 * Defines the keys for common FAST market-data fields in a parameter map, each formed as
 * "fast.field." plus the field name in lower case, so SECURITYID is "fast.field.securityid".
 * SENDINGTIME and TRADEDATE match constant names in FixFieldNames but not their values, so a class
 * implementing both interfaces must qualify them, and a value stored under one key is not found
 * under the other.
 */
package sse.ngts.ezsr.core.satellite.params;

/**
 * FAST协议公共字段关键字
 *
 */
public interface FastFieldNames {
	
	/**
	 * Distinct from the "fix.field." prefix, so a field recorded from both protocols is kept under
	 * two separate keys.
	 */
	public static final String FAST_PREFIX = "fast.field.";
	
	/**
	 * 证券代码
	 */
	public static final String SECURITYID = FAST_PREFIX + "securityid";
	
	/**
	 * 符号
	 */
	public static final String SYMBOL = FAST_PREFIX + "symbol";
	
	/**
	 * TRADING日期
	 */
	public static final String TRADEDATE = FAST_PREFIX + "tradedate";
	
	/**
	 * 	发送日期与时间（通常是行情数据产生的时间）
	 */
	public static final String SENDINGTIME = FAST_PREFIX + "sendingtime";
	
	/**
	 * 	昨收价
	 */
	public static final String PRECLOSEPX = FAST_PREFIX + "preclosepx";
	
	/**
	 *	开盘价
	 */
	public static final String OPENPRICE = FAST_PREFIX + "openprice";
	
	/**
	 *	成交总金额
	 */
	public static final String TOTALVALUETRADED = FAST_PREFIX + "totalvaluetraded";
	
	/**
	 *	最高成交价
	 */
	public static final String HIGHPRICE = FAST_PREFIX + "highprice";
	
	/**
	 *	最低成交价
	 */
	public static final String LOWPRICE = FAST_PREFIX + "lowprice";
	
	/**
	 *	最新价。
	 */
	public static final String CURRENTTRADEPRICE = FAST_PREFIX + "currenttradeprice";
	
	/**
	 *	南向交易：代表当前交易总笔数；北向交易：对应南方的StockNum此字段值始终为0。
	 */
	public static final String CURRENTTRADEVOLUME = FAST_PREFIX + "currenttradevolume";
	
	/**
	 *	南向交易：代表当前交易总笔数；北向交易：为北向当时时刻的当日累计成交数量。
	 */
	public static final String TRADEVOLUME = FAST_PREFIX + "tradevolume";
	
	/**
	 *	现价
	 */
	public static final String CURRENTCLOSEPX = FAST_PREFIX + "currentclosepx";
	
	/**
	 *	市盈率1
	 */
	public static final String PERATIO1 = FAST_PREFIX + "peratio1";
	
	/**
	 * 市场状态。	
	 * ‘C’时表示此对象的市场不能进行交易，‘O’时表示市场正在开放交易
	 */
	public static final String MARKETCLOSEDFLAG = FAST_PREFIX + "marketclosedflag";
	
	/**
	 * IOPV（基金份额参考净值）
	 */
	public static final String IOPV = FAST_PREFIX + "iopv";
	
	/**
	 * 权证的行权数量, 仅为权证特有字段
	 */
	public static final String WAREXERCISEQTY = FAST_PREFIX + "warexerciseqty";
	
	/**
	 * 传FastMDFullGrpMap对象
	 */
	public static final String MDFULLGRPMAP = FAST_PREFIX + "mdfullgrpmap";
}
