package sse.ngts.ezsr.core.satellite.params;

/**
 * 统计协议
 * 
 */
public interface StatisticsProtocolNames {
	/**
	 * 接收到报文总量
	 */
	public final static String RECV_MESSAGE_AMOUNT = "recv.message.amount";
	/**
	 * 最后一次收到报文序列
	 */
	public final static String RECV_MESSAGE_NUMBER = "recv.message.number";
	/**
	 * 起始处理编号
	 */
	public final static String INIT_MESSAGE_NUMBER = "init_message_number";
	/**
	 * 丢包量
	 */
	public final static String LOST_MESSAGE_AMOUNT = "lost.message.amount";
	/**
	 * 丢包率
	 */
	public final static String LOST_MESSAGE_RATIO = "lost.message.ratio";
}
