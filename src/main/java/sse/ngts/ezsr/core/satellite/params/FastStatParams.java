package sse.ngts.ezsr.core.satellite.params;

import org.apache.log4j.Logger;

/**
 * 统计工具类
 * 
 *
 */

public class FastStatParams implements StatisticsProtocolNames {

	private static final Logger log = Logger.getLogger(FastStatParams.class);
	
	/**
	 *  增加收到的消息总数
	 * 
	 * @param params
	 */
	public static void increRecvMessageNumber(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// The read and the write are separate calls with no lock.
		QuotStatParams.setRecvMessageAmount(params, QuotStatParams.getRecvMessageAmount(params) + 1L);
	}
	
	/**
	 * 增加丢包个数
	 * 
	 * @param params
	 * @param amount
	 */
	public static void increLostMessageNumber(MessageParams params, int amount) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// This adds to the total under the key read back below. A negative amount lowers
		// the total.
		params.setLongParameter(LOST_MESSAGE_AMOUNT, params.getLongParameter(LOST_MESSAGE_AMOUNT, 0L) + amount);
		
		// This checks the running total, not amount. After any loss has been recorded, every later
		// call logs again, even one with amount 0.
		if(params.getIntParameter(LOST_MESSAGE_AMOUNT, 0) > 0) {
			
			log.info(ConfigureParams.getName(params) + " => 丢包数为：" + params.getIntParameter(LOST_MESSAGE_AMOUNT, 0));
		}
	}
}
