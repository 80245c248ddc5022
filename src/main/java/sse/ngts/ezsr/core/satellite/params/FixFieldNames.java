/*
 * Defines the keys under which FIX message fields are stored in a parameter map, each formed as
 * "fix.field." plus the field name in lower case, so MSGSEQNUM is "fix.field.msgseqnum". Only the
 * key strings are defined: the value lists given for MDUPDATETYPE, TRADSESMODE and
 * TRADINGSESSIONID are not checked anywhere here. SENDINGTIME and TRADEDATE share their names with
 * FastFieldNames constants but have different values, so a class implementing both must qualify
 * them.
 */
package sse.ngts.ezsr.core.satellite.params;

/**
 * FIX协议公共字段关键字
 *
 */
public interface FixFieldNames {
	
	/**
	 * Keeps these keys apart from the FAST field keys, which reuse suffixes such as sendingtime
	 * and tradedate.
	 */
	public static final String FIX_PREFIX = "fix.field.";
	
	/**
	 * message type,消息类型
	 */
	public static final String MSGTYPE = FIX_PREFIX + "msgtype";
	
	/**
	 * 发送方ID
	 */
	public static final String SENDERCOMPID = FIX_PREFIX + "sendercompid";
	
	/**
	 * 接收方ID
	 */
	public static final String TARGETCOMPID = FIX_PREFIX + "targetcompid";
	
	/**
	 * FIX 消息序列号
	 */
	public static final String MSGSEQNUM = FIX_PREFIX + "msgseqnum";
	
	/**
	 * 重传标志
	 */
	public static final String POSSDUPFLAG = FIX_PREFIX + "possdupflag";
	
	/**
	 * 可能的重发标志
	 */
	public static final String POSSRESEND = FIX_PREFIX + "possresend";
	
	/**
	 * 发送时间
	 */
	public static final String SENDINGTIME = FIX_PREFIX + "sendingtime";
	
	/**
	 * 消息编码
	 */
	public static final String MESSAGEENCODING = FIX_PREFIX + "messageencoding";
	
	/**
	 * 证券品种（Tag: 167）
	 */
	public static final String SECURITYTYPE = FIX_PREFIX + "securitytype";
	
	/**
	 * 应用ID
	 */
	public static final String APPLID = FIX_PREFIX + "applid";
	
	/**
	 * 数据流的唯一编号与状态消息的流水号相同，除此之外该字段还可以被用来查找数据包遗漏。
	 */
	public static final String APPLSEQNUM = FIX_PREFIX + "applseqnum";
	
	/**
	 * 本次报文对应交易日期
	 */
	public static final String TRADEDATE = FIX_PREFIX + "tradedate";
	
	/**
	 * 更新时间（上交所），包含毫秒
	 */
	public static final String LASTUPDATETIME = FIX_PREFIX + "lastupdatetime";
	
	/**
	 * 描述如何更新信息
	 * “0”：新增
	 * “1”：更改
	 * “2”：删除
	 */
	public static final String MDUPDATETYPE = FIX_PREFIX + "mdupdatetype";

	/**
	 * 数据长度
	 */
	public static final String RAWDATALENGTH = FIX_PREFIX + "rawdatalength";

	/**
	 * 重复组内证券代码的数量
	 */
	public static final String NOSECURITIES = FIX_PREFIX + "nosecurities";
	/**
	 * FIX 消息校验和
	 */
	public static final String CHECKSUM = FIX_PREFIX + "checksum";
	/**
	 * 交易模式
	 * 	0：不确定
	 * 	1：正常
	 * 	2：静默
	 */
	public static final String TRADSESMODE = FIX_PREFIX + "tradsesmode";
	
	/**
	 * 交易时段
	 * 	S：启动(开盘前)阶段
	 * 	C：收盘阶段
	 * 	I：盘中停牌
	 * 	A：收盘
	 * 	B：盘中休市
	 * 	F：交易
	 * 	P：开盘集合竞价
	 * 	V：连续停牌
	 * 	O：波动性中断
	 * 	M：连续交易开市
	 * 	
	 */
	public static final String TRADINGSESSIONID = FIX_PREFIX + "tradingsessionid";
	
	/**
	 * 相关行情的合约数量
	 */
	public static final String TOTNORELATEDSYM = FIX_PREFIX + "totnorelatedsym";
}
