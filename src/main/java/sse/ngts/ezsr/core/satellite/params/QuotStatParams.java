/*
 * Keeps receive statistics for one message stream inside a MessageParams object under three long
 * keys: the first sequence number seen, the last sequence number seen, and a running count of
 * received messages. setRecvMessageNumber is the per-message update: it stores the number, fixes
 * the start number once and increments the count. The lost count and the loss ratio are not
 * stored; they are derived from these three values each time they are asked for. reset zeroes all
 * three, so the next received number becomes the new start.
 */
package sse.ngts.ezsr.core.satellite.params;

import java.text.NumberFormat;

import org.apache.log4j.Logger;

/**
 * Implements the names interface only so the key constants can be used without qualification.
 */
public class QuotStatParams implements StatisticsProtocolNames {
	private static final Logger log = Logger.getLogger(QuotStatParams.class);

	/**
	 * Holds static helpers only, so no instance is ever created.
	 */
	private QuotStatParams() {

	}

	/**
	 * 起始行情处理序号
	 * 
	 * @param params
	 * @return
	 */
	public static long getInitMessageNumber(
			MessageParams params) {
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");

		// A missing key reads as 0, which the other methods take to mean that no start number has
		// been recorded yet.
		return params.getLongParameter(INIT_MESSAGE_NUMBER, 0L);
	}

	/**
	 * 设置起始行情处理序号（仅在尚未设置时生效）
	 * 
	 * @param params
	 * @param number
	 */
	public static void setInitMessageNumber(MessageParams params, long number) {
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");

		// Only the first non-zero write sticks and later calls are ignored until reset sets the
		// key back to 0. Storing a number of 0 leaves the start unset, so the next number stored
		// becomes the start.
		if (getInitMessageNumber(params) == 0L)
			params.setLongParameter(INIT_MESSAGE_NUMBER, number);
	}

	/**
	 * 丢失行情数量
	 * 
	 * @return
	 */
	public static long getLostMessageAmount(
			MessageParams params) {
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");

		if (getInitMessageNumber(params) == 0L)
			return 0L;
		// The expected message count is last - start + 1, and whatever was not received is counted
		// as lost. Example: start 100, last 109 and 8 received gives 109 - 100 - 8 + 1 = 2 lost.
		final long lostAmount = getRecvMessageNumber(params)
				- getInitMessageNumber(params)
				- getRecvMessageAmount(params) + 1;
		// A negative result, such as from repeated or backward sequence numbers, is clamped to 0.
		if (lostAmount > 0L)
			return lostAmount;
		else
			return 0L;
	}

	/**
	 * 行情处理序号
	 * 
	 * @param params
	 * @return
	 */
	public static long getRecvMessageNumber(
			MessageParams params) {
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");

		return params.getLongParameter(RECV_MESSAGE_NUMBER, 0L);
	}

	/**
	 * 设置行情处理序号
	 * 
	 * @param params
	 * @param number
	 */
	public static void setRecvMessageNumber(MessageParams params, long number) {
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");

		params.setLongParameter(RECV_MESSAGE_NUMBER, number);
		// The number is stored before the start is set, so the first call gives start and last the
		// same value. The count is incremented afterwards, so the first message leaves count 1 and
		// lost 0.
		setInitMessageNumber(params, number);
		incrRecvMessageAmount(params);
		log.debug("InitMessageNumber=" + getInitMessageNumber(params)
				+ ",RecvMessageNumber=" + getRecvMessageNumber(params)
				+ ",RecvMessageAmount=" + getRecvMessageAmount(params));
	}

	/**
	 * 行情处理累计数量
	 * 
	 * @param params
	 * @return
	 */
	public static long getRecvMessageAmount(
			MessageParams params) {
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");

		return params.getLongParameter(RECV_MESSAGE_AMOUNT, 0L);
	}

	/**
	 * 设置行情处理累计数量
	 * 
	 * @param params
	 * @param number
	 */
	public static void setRecvMessageAmount(MessageParams params, long number) {
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");

		params.setLongParameter(RECV_MESSAGE_AMOUNT, number);
	}

	/**
	 * 行情处理累计数量递增
	 * 
	 * @param params
	 */
	private static void incrRecvMessageAmount(
			MessageParams params) {
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");

		setRecvMessageAmount(params, getRecvMessageAmount(params) + 1L);
	}

	/**
	 * 丢包率
	 * 
	 * @return
	 */
	public static String getRecvMessageRatio(
			MessageParams params) {
		if (params == null)
			return "0%";

		// A single message (last equals start) or a last number below the start reports "0%"
		// without dividing.
		if (getRecvMessageNumber(params) - getInitMessageNumber(params) <= 0L)
			return "0%";
		// Example: 2 lost over a span of 109-100+1=10 messages gives 20.0, formatted as "20%".
		final double ratio = ((double) getLostMessageAmount(params) / (double) (getRecvMessageNumber(params) - getInitMessageNumber(params) + 1)) * 100D;
		// getNumberInstance follows the default locale, so grouping and decimal separators vary by
		// locale; 33.333... is printed as "33.33".
		NumberFormat df = NumberFormat.getNumberInstance();
		df.setMaximumFractionDigits(2);
		return df.format(ratio) + "%";
	}

	/**
	 * reset statistical information parameters
	 */
	public static void reset(MessageParams params) {
		// Unlike the getters and setters, a null params is ignored here instead of throwing.
		if (params == null)
			return;

		params.setLongParameter(INIT_MESSAGE_NUMBER, 0L);
		params.setLongParameter(RECV_MESSAGE_NUMBER, 0L);
		params.setLongParameter(RECV_MESSAGE_AMOUNT, 0L);
	}
}
