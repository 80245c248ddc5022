/*
 * Parses one STEP/FIX market data packet held in a MessageContext. It checks the trailing
 * checksum, separates the FIX fields, and passes the embedded FAST payload of a full market data
 * snapshot to a subclass. Header fields are copied into the context through MarketFixData. The
 * CacheZone found through the context's "fast.params" is updated, and a security type's cached
 * data is cleared when its trading session or trade date changes. parseHeader is the entry point,
 * and subclasses in this package supply parseFixMessage and parseFastMessage.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.step.FieldNotFound;
import sse.ngts.common.plugin.step.Message;
import sse.ngts.common.plugin.step.business.MarketStatus;
import sse.ngts.common.plugin.step.business.MktDataFull;
import sse.ngts.common.plugin.step.field.MsgSeqNum;
import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.cache.MarketStatesZone;
import sse.ngts.ezsr.core.cache.MarketZone;
import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.ByteArrayBuffer;

/**
 * 市场行情解析模块抽象
 * 
 */
public abstract class AbstractFastMessageParser extends AbstractMessageParser {
	private static final Logger log = Logger
			.getLogger(AbstractFastMessageParser.class);

	/**
	 * The octal escape gives an SOH byte followed by "96=", which marks the RawData field; its
	 * offset is where the FIX part stops and the FAST bytes begin.
	 */
	private final String rawDataTag = "\00196=";

	/**
	 * SOH followed by "393=", the TotNoRelatedSym field; it decides whether a message without
	 * RawData is parsed at all.
	 */
	private final String totNoRelatedSymTag = "\001393=";

	/**
	 * SOH followed by "10=", the checksum trailer; the checksum covers every byte before its
	 * offset plus that SOH.
	 */
	private final String checkSumTag = "\00110=";

	/**
	 * One MsgSeqNum field object is reused for the header lookups in both zone methods.
	 */
	private final MsgSeqNum msn = new MsgSeqNum();

	public AbstractFastMessageParser() {
	}

	@Override
	public void parseHeader(
			final MessageContext context, final MessageParams statParams,
			final MessageParams params) {
		try {
			byte in[] = super.createByte(context);

			// These must be set before the zone methods run, because those methods read
			// "fast.params" back to find the CacheZone.
			context.setAttribute("fast.params", params);
			context.setAttribute("fast.state.params", statParams);
			int rawDataOffset = 0;
			int totNoRelatedSymOffset = 0;
			int checkSumOffset = 0;

			try {
				rawDataOffset = ByteArrayBuffer.fixByteOffset(in, rawDataTag
						.getBytes("US-ASCII"));
				totNoRelatedSymOffset = ByteArrayBuffer.fixByteOffset(in,
						totNoRelatedSymTag.getBytes("US-ASCII"));
				checkSumOffset = ByteArrayBuffer.fixByteLastOffset(in,
						checkSumTag.getBytes("US-ASCII"));
			} catch (Exception e) {
				log.error(ConfigureParams.getName(params) + " => "
						+ e.getMessage(), e);
				throw new IllegalArgumentException("UnSupport Charset");
			}

			// A negative offset is treated as a missing checksum trailer, and the packet is
			// rejected before anything is parsed; the outer catch only logs the error.
			if (checkSumOffset < 0)
				throw new IllegalArgumentException(
						"STEP Data Format Incorrect");

			if (!checkSumIsRight(in, checkSumOffset)) {
				throw new IllegalArgumentException(
						"STEP Data CheckSum Is Not Right");
			}

			byte fixbyte[] = null;
			Message msg;

			// 有 RawData 域的消息(fix + FastData)
			if (rawDataOffset > 0) {
				// The FIX part is rebuilt without the raw data: the bytes before SOH "96=" plus 8
				// bytes from the checksum's SOH, which are SOH, "10=", three digits and the
				// closing SOH.
				byte fixbody[] = ByteArrayBuffer.toByteArray(in, 0,
						rawDataOffset);
				byte fixend[] = ByteArrayBuffer.toByteArray(in, checkSumOffset,
						8);
				fixbyte = new byte[fixbody.length + fixend.length];
				System.arraycopy(fixbody, 0, fixbyte, 0, fixbody.length);
				System.arraycopy(fixend, 0, fixbyte, fixbody.length,
						fixend.length);
			}
			// 无 RawData 域的消息
			else {
				// Without RawData, a message is parsed whole only if it contains TotNoRelatedSym;
				// otherwise fixbyte stays null and the packet is skipped without a log entry.
				if (totNoRelatedSymOffset > 0) {
					fixbyte = in;
				}
			}

			if (fixbyte != null && fixbyte.length > 0) {
				msg = parseFixMessage(context, fixbyte);
				try {
					if (msg instanceof MktDataFull) {
						setMktDataFull2Zone(context, (MktDataFull) msg);

						// This length is read back from the context, where setMktDataFull2Zone
						// just stored it, so that call must come first.
						int fastDataLen = MarketFixData
								.getRawDataLength(context);

						log.debug(ConfigureParams.getName(params)
								+ " => MDCount : "
								+ MarketFixData.getNoSecurities(context));

						log.debug(ConfigureParams.getName(params)
								+ " => ApplSeqNum : "
								+ MarketFixData.getApplSeqNum(context));

						// The +4 skips the 4-byte SOH "96=" tag, so a tag found at offset 120 puts
						// the payload start at 124, and RawDataLength bytes are taken from there.
						byte fastbyte[] = ByteArrayBuffer.toByteArray(in,
								rawDataOffset + 4, fastDataLen);

						parseFastMessage(context, fastbyte);
						// Dropping the raw packet after FAST parsing keeps the context from
						// holding it any longer.
						context.removeAttribute("data.content");
					} else if (msg instanceof MarketStatus) {
						setMarketStatus2Zone(context, (MarketStatus) msg);
					} else {
						log.info("沒有处理解析后的 Message：" + msg.toString());
					}
				} catch (Exception e) {
					// Inner failures are rethrown with only their message, and the outer catch
					// logs them, so parseHeader never passes an exception to its caller.
					throw new IllegalArgumentException(e.getMessage());
				}
			}
		} catch (Exception e) {
			log.error(ConfigureParams.getName(params) + " => " + e.getMessage(),
					e);
		}
	}

	/**
	 * 校验
	 * 
	 * @param in
	 * @param checkSumOffset
	 * @return
	 */
	private boolean checkSumIsRight(byte in[], int checkSumOffset) {
		try {
			// The 6 bytes after the SOH hold "10=" and three digits, and splitting on "=" leaves
			// the digits.
			byte checkSumTagVal[] = ByteArrayBuffer.toByteArray(in,
					checkSumOffset + 1, 6);
			String checkSum = new String(checkSumTagVal);
			String[] checkSumArray = checkSum.split("=");
			int checksumVal = Integer.parseInt(checkSumArray[1]);

			// The summed range runs from byte 0 through the SOH just before "10=", as the FIX
			// checksum defines.
			byte calCheckSumBody[] = ByteArrayBuffer.toByteArray(in, 0,
					checkSumOffset + 1);

			int sum = 0;
			for (int i = 0; i < calCheckSumBody.length; i++) {
				sum += calCheckSumBody[i];
			}

			// Java bytes are signed, so the sum can be negative; the double modulo maps it into
			// 0..255. Example: a sum of -3 gives -3 % 256 = -3, plus 256 is 253, and % 256 is 253.
			// A body summing to 1000 gives 232. Any parse or index error falls through to false.
			int calCheckSum = (sum % 256 + 256) % 256;
			if (checksumVal == calCheckSum) {
				return true;
			}
		} catch (Exception e) {
			log.error("AbstractFastMessageParser checkSum exception：", e);
		}

		return false;
	}

	private void setMarketStatus2Zone(final MessageContext context,
			MarketStatus ms) throws FieldNotFound {
		MarketFixData.setMsgType(context, "h");

		String senderCompID = ms.getSenderCompID().getValue();
		MarketFixData.setSenderCompID(context, senderCompID);
		String targetCompID = ms.getTargetCompID().getValue();
		MarketFixData.setTargetCompID(context, targetCompID);

		long msgSeqNum = ms.getHeader().getField(msn).getValue();
		MarketFixData.setMsgSeqNum(context, msgSeqNum);

		String sendingTime = ms.getSendingTime().getValue();
		MarketFixData.setSendingTime(context, sendingTime);

		String messageEncoding = ms.getMessageEncoding().getValue();

		// GBK is recorded whenever the message carries no encoding.
		if (messageEncoding == null)
			messageEncoding = "GBK";
		MarketFixData.setMessageEncoding(context, messageEncoding);

		String securityType = ms.getSecurityType().getValue();
		MarketFixData.setSecurityType(context, securityType);

		int tradSesMode = ms.getTradSesMode().getValue();
		MarketFixData.setTradSesMode(context, tradSesMode);

		MessageParams params = (MessageParams) context
				.getAttribute("fast.params");
		CacheZone zone = ConfigureParams.getCacheZone(params);

		MarketStatesZone msz = zone.getMarketStatesZone(securityType);

		// A null last status also counts as a change, because equals(null) is false, so the first
		// status message for a type clears that type's data. The log inside runs before the update
		// at the end of the method, so it shows the previous id.
		String tradingSessionID = ms.getTradingSessionID().getValue();
		// tradingSessionID 发生变化时，清空之前细节行情数据
		if (!tradingSessionID.equals(msz.getLastMarketStatus())) {
			clearMarketData(zone, securityType);
			log.debug("tradingSessionID Change: tradingSessionID="
					+ tradingSessionID + ",lastTradingSessionID="
					+ msz.getLastMarketStatus());
		}
		MarketFixData.setTradingSessionID(context, tradingSessionID);

		int totNoRelatedSym = ms.getTotNoRelatedSym().getValue();
		MarketFixData.setTotNoRelatedSym(context, totNoRelatedSym);

		// The new id is stored only after the comparison, so the next status message is compared
		// with this one.
		msz.setLastMarketStatus(tradingSessionID);
		msz.setContext(context);
	}

	private void setMktDataFull2Zone(final MessageContext context,
			MktDataFull mf) throws FieldNotFound {

		final String msgType = "W";
		MarketFixData.setMsgType(context, msgType);

		String senderCompID = mf.getSenderCompID().getValue();
		MarketFixData.setSenderCompID(context, senderCompID);

		String targetCompID = mf.getTargetCompID().getValue();
		MarketFixData.setTargetCompID(context, targetCompID);

		long msgSeqNum = mf.getHeader().getField(msn).getValue();
		MarketFixData.setMsgSeqNum(context, msgSeqNum);

		String sendingTime = mf.getSendingTime().getValue();
		MarketFixData.setSendingTime(context, sendingTime);

		String messageEncoding = mf.getMessageEncoding().getValue();

		if (messageEncoding == null)
			messageEncoding = "GBK";
		MarketFixData.setMessageEncoding(context, messageEncoding);

		String securityType = mf.getSecurityType().getValue();
		MarketFixData.setSecurityType(context, securityType);

		int tradSesMode = mf.getTradSesMode().getValue();
		MarketFixData.setTradSesMode(context, tradSesMode);

		// ApplID is stored as an Integer; a non-numeric value throws NumberFormatException, which
		// parseHeader logs, and the rest of the packet is dropped.
		String appID = mf.getApplID().getValue();
		// key is int
		MarketFixData.setApplID(context, Integer.valueOf(appID));

		int applSeqNum = mf.getApplSeqNum().getValue();
		MarketFixData.setApplSeqNum(context, applSeqNum);

		// 交易日期
		String tradeDate = mf.getTradeDate().getValue();
		MarketFixData.setTradeDate(context, tradeDate);

		// 最后修改时间
		String lastUpdateTime = "00000000";
		// LastUpdateTime is optional here: if reading it fails, the "00000000" placeholder is kept
		// and the failure is only logged at debug level.
		try {
			lastUpdateTime = mf.getLastUpdateTime().getValue();
		} catch (Exception e) {
			log.debug(e.getMessage(), e);
		}
		MarketFixData.setLastUpdateTime(context, lastUpdateTime);

		// 行情类型
		String mDType = mf.getMDUpdateType().getValue();
		MarketFixData.setMDType(context, mDType);

		int rawDataLength = mf.getRawDataLength().getValue();
		MarketFixData.setRawDataLength(context, rawDataLength);

		int noSecurities = mf.getMDCount().getValue();
		MarketFixData.setNoSecurities(context, noSecurities);

		// 写入Cache
		MessageParams params = (MessageParams) context
				.getAttribute("fast.params");
		CacheZone zone = ConfigureParams.getCacheZone(params);

		MarketZone marketDataMap = zone.getMarketZone(MarketFixData
				.getSecurityType(context));
		marketDataMap.setContext(context);

		// The previous trade date is read before setTradeDate replaces it, so processTradeDate
		// compares the old date with the new one; reversing the two steps would hide every change.
		String lastTradeDate = zone.getTradeDate(MarketFixData
				.getSecurityType(context));

		// The zone-wide value is the trade date, a hyphen and the update time, overwritten by each
		// full snapshot of any security type.
		zone.setLastUpdateTime(tradeDate + "-" + lastUpdateTime);
		zone.setLastRecevieTime(System.currentTimeMillis());

		zone.setTradeDate(securityType, tradeDate);
		processTradeDate(zone, securityType, tradeDate, lastTradeDate);
	}

	/**
	 * 解析 FIX 报文，由子类实现
	 * 
	 * @param context
	 * @param data
	 */
	abstract Message parseFixMessage(
			final MessageContext context, final byte data[]);

	/**
	 * This receives exactly RawDataLength bytes of FAST payload after the FIX fields are in the
	 * context. Like parseFixMessage it is package-private, so implementing subclasses must be in
	 * this package.
	 */
	abstract void parseFastMessage(
			final MessageContext context, final byte data[]);

	/**
	 * This is a no-op because this parser does all its work in parseHeader.
	 */
	@Override
	public void fillBuffer(final MessageContext context,
			final MessageParams statParams, final MessageParams params) {
	}

	/**
	 * 交易日期变化时，清空该证券类型的行情数据
	 * 
	 * @param zone
	 * @param securityType
	 * @param tradeDate
	 * @param lastTradeDate
	 */
	private void processTradeDate(CacheZone zone, String securityType,
			String tradeDate, String lastTradeDate) {
		// A missing or empty date on either side, as for the first snapshot of a type, skips the
		// clearing.
		if (tradeDate == null || lastTradeDate == null || tradeDate.equals("")
				|| lastTradeDate.equals(""))
			return;

		if (!tradeDate.equals(lastTradeDate)) {
			log.info("processTradeDate:securityType=" + securityType
					+ ",lastTradeDate=" + lastTradeDate + ",tradeDate="
					+ tradeDate);
			clearMarketData(zone, securityType);
		}
	}

	private void clearMarketData(CacheZone zone, String securityType) {
		// The session-change and date-change paths share this step: it drops the type's cached
		// data and resets its all-product flag.
		zone.clearMarketData(securityType);

		zone.setAllProductFlag(securityType, false);
	}
}
