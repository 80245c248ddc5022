/*
 * Stores and reads FIX message fields as named attributes of a MessageContext, so code handling
 * one message can pass header and market-data values along through that single context object.
 * Each get/set pair uses the same lower-case "fix.field." key string, and a getter returns only
 * what was stored under that exact key. Every method first rejects a null context with
 * IllegalArgumentException. Numeric getters cast to a boxed type and unbox it, so the attribute
 * must be present and must hold exactly that box type.
 */
package sse.ngts.ezsr.core.model.entity;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.params.FixFieldNames;

/**
 * All methods are static and the class keeps no state of its own; values live only in the
 * MessageContext passed in, so two contexts never see each other's fields.
 */
public class MarketFixData implements FixFieldNames {

	/**
	 * 
	 * <p>Discription:[获取SecurityType]</p>
	 * @param context
	 * @return
	 */
	public static String getSecurityType(MessageContext context) {
		// Checked before any access, so a missing context shows up as IllegalArgumentException
		// with a message rather than a NullPointerException from getAttribute.
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		
		// Returns null when nothing was stored under the key; a non-String value under this key
		// fails with ClassCastException.
		return (String) context.getAttribute("fix.field.securitytype");
	}
	
	/**
	 * 
	 * <p>Discription:[设置SecurityType]</p>
	 * @param context
	 * @param txt
	 */
	public static void setSecurityType(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// Stores txt as given, null included, so a later getSecurityType hands back that same
		// value.
		context.setAttribute("fix.field.securitytype", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取applID]</p>
	 * @param context
	 * @return
	 */
	public static int getApplID(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// The cast to Integer is then auto-unboxed to int: an unset attribute throws
		// NullPointerException, and a value stored as Long or String throws ClassCastException.
		return (Integer) context.getAttribute("fix.field.applid");
	}
	
	/**
	 * 
	 * <p>Discription:[设置applID]</p>
	 * @param context
	 * @param number
	 */
	public static void setApplID(MessageContext context, int number) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// The int is autoboxed to Integer, which is exactly the type getApplID casts back to.
		context.setAttribute("fix.field.applid", number);
	}
	
	/**
	 * 
	 * <p>Discription:[获取ApplSeqNum]</p>
	 * @param context
	 * @return
	 */
	public static int getApplSeqNum(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Follows the same rule as getApplID: the key must hold an Integer, which setApplSeqNum
		// stores. Otherwise the call throws instead of returning a default.
		return (Integer) context.getAttribute("fix.field.applseqnum");
	}
	
	/**
	 * 
	 * <p>Discription:[设置applSeqNum]</p>
	 * @param context
	 * @param number
	 */
	public static void setApplSeqNum(MessageContext context, int number) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// Autoboxed to Integer so that the cast in getApplSeqNum succeeds.
		context.setAttribute("fix.field.applseqnum", number);
	}
	
	/**
	 * 
	 * <p>Discription:[获取mdType]</p>
	 * @param context
	 * @return
	 */
	public static String getMDType(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// The key is "fix.field.mdupdatetype" and not one built from the method name. setMDType
		// writes the same key, so any other code reading this field straight from the context must
		// use that spelling.
		return (String) context.getAttribute("fix.field.mdupdatetype");
	}
	
	/**
	 * 
	 * <p>Discription:[设置MDType]</p>
	 * @param context
	 * @param txt
	 */
	public static void setMDType(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// Must stay in step with the key in getMDType; if either changes alone, reads return null.
		context.setAttribute("fix.field.mdupdatetype", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取RawDataLength]</p>
	 * @param context
	 * @return
	 */
	public static int getRawDataLength(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// An unset length throws NullPointerException on unboxing and does not read as 0, so
		// setRawDataLength must run first.
		return (Integer) context.getAttribute("fix.field.rawdatalength");
	}
	
	/**
	 * 
	 * <p>Discription:[设置RawDataLength]</p>
	 * @param context
	 * @param number
	 */
	public static void setRawDataLength(MessageContext context, int number) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// Autoboxed to Integer to match the getter's cast.
		context.setAttribute("fix.field.rawdatalength", number);
	}
	
	/**
	 *
	 * <p>Discription:[获取NoSecurities]</p>
	 * @param context
	 * @return
	 */
	public static int getNoSecurities(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// Follows the Integer rule; for example, after setNoSecurities(ctx, 3) this returns 3, but
		// on a fresh context it throws.
		return (Integer) context.getAttribute("fix.field.nosecurities");
	}

	/**
	 *
	 * <p>Discription:[设置NoSecurities]</p>
	 * @param context
	 * @param number
	 */
	public static void setNoSecurities(MessageContext context, int number) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		context.setAttribute("fix.field.nosecurities", number);
	}
	
	/**
	 * 
	 * <p>Discription:[获取MsgType]</p>
	 * @param context
	 * @return
	 */
	public static String getMsgType(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// MsgType is held as a String, so a type code comes back as text exactly as stored.
		return (String) context.getAttribute("fix.field.msgtype");
	}
	
	/**
	 * 
	 * <p>Discription:[设置MsgType]</p>
	 * @param context
	 * @param txt
	 */
	public static void setMsgType(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.msgtype", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取CheckSum]</p>
	 * @param context
	 * @return
	 */
	public static String getCheckSum(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// These methods only copy the checksum text in and out; nothing here computes or checks
		// it.
		return (String) context.getAttribute("fix.field.checksum");
	}
	
	/**
	 * 
	 * <p>Discription:[设置CheckSum]</p>
	 * @param context
	 * @param txt
	 */
	public static void setCheckSum(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.checksum", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取SenderCompID]</p>
	 * @param context
	 * @return
	 */
	public static String getSenderCompID(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Returns null if no sender ID was stored.
		return (String) context.getAttribute("fix.field.sendercompid");
	}
	
	/**
	 * 
	 * <p>Discription:[设置SenderCompID]</p>
	 * @param context
	 * @param txt
	 */
	public static void setSenderCompID(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.sendercompid", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 TargetCompID]</p>
	 * @param context
	 * @return
	 */
	public static String getTargetCompID(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		return (String) context.getAttribute("fix.field.targetcompid");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 TargetCompID]</p>
	 * @param context
	 * @param txt
	 */
	public static void setTargetCompID(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.targetcompid", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 MsgSeqNum]</p>
	 * @param context
	 * @return
	 */
	public static long getMsgSeqNum(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Unlike the int fields, this casts to Long. setMsgSeqNum boxes its long argument to Long,
		// while a value stored under this key as Integer would throw ClassCastException here.
		// Example: setMsgSeqNum(ctx, 5000000000L) round-trips intact, a value too large for int.
		return (Long) context.getAttribute("fix.field.msgseqnum");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 MsgSeqNum]</p>
	 * @param context
	 * @param number
	 */
	public static void setMsgSeqNum(MessageContext context, long number) {
		if (context == null) {
			throw new IllegalArgumentException("MessageContext Params not be null");
		}
		// The long is autoboxed to Long, the type getMsgSeqNum expects.
		context.setAttribute("fix.field.msgseqnum", number);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 SendingTime]</p>
	 * @param context
	 * @return
	 */
	public static String getSendingTime(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Sending time is kept as plain text; no parsing or format check happens here.
		return (String) context.getAttribute("fix.field.sendingtime");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 SendingTime]</p>
	 * @param context
	 * @param txt
	 */
	public static void setSendingTime(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.sendingtime", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 MessageEncoding]</p>
	 * @param context
	 * @return
	 */
	public static String getMessageEncoding(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		return (String) context.getAttribute("fix.field.messageencoding");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 MessageEncoding]</p>
	 * @param context
	 * @param txt
	 */
	public static void setMessageEncoding(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.messageencoding", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 TradSesMode]</p>
	 * @param context
	 * @return
	 */
	public static int getTradSesMode(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Read as Integer and unboxed, so it must have been stored through setTradSesMode or as an
		// Integer.
		return (Integer) context.getAttribute("fix.field.tradsesmode");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 TradSesMode]</p>
	 * @param context
	 * @param number
	 */
	public static void setTradSesMode(MessageContext context, int number) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.tradsesmode", number);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 TradeDate]</p>
	 * @param context
	 * @return
	 */
	public static String getTradeDate(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// TradeDate is a String like the other time fields (SendingTime, LastUpdateTime), returned
		// without any date handling.
		return (String) context.getAttribute("fix.field.tradedate");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 TradeDate]</p>
	 * @param context
	 * @param txt
	 */
	public static void setTradeDate(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.tradedate", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 LastUpdateTime]</p>
	 * @param context
	 * @return
	 */
	public static String getLastUpdateTime(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		return (String) context.getAttribute("fix.field.lastupdatetime");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 LastUpdateTime]</p>
	 * @param context
	 * @param txt
	 */
	public static void setLastUpdateTime(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.lastupdatetime", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 TradingSessionID]</p>
	 * @param context
	 * @return
	 */
	public static String getTradingSessionID(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Null when unset, as with every String getter here.
		return (String) context.getAttribute("fix.field.tradingsessionid");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 TradingSessionID]</p>
	 * @param context
	 * @param txt
	 */
	public static void setTradingSessionID(MessageContext context, String txt) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.tradingsessionid", txt);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 TotNoRelatedSym]</p>
	 * @param context
	 * @return
	 */
	public static int getTotNoRelatedSym(MessageContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Unboxes an Integer; an unset count throws NullPointerException and does not read as
		// zero.
		return (Integer) context.getAttribute("fix.field.totnorelatedsym");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 TotNoRelatedSym]</p>
	 * @param context
	 * @param number
	 */
	public static void setTotNoRelatedSym(MessageContext context, int number) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		context.setAttribute("fix.field.totnorelatedsym", number);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 PossDupFlag]</p>
	 * @param context
	 * @return
	 */
	public static String getPossDupFlag(MessageContext context){
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// The flag is returned as the stored String and is not turned into a boolean, so callers
		// compare the text themselves.
		return (String) context.getAttribute("fix.field.possdupflag");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 PossDupFlag]</p>
	 * @param context
	 * @param number
	 */
	public static void setPossDupFlag(MessageContext context, String number) {
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Despite its name, number is a String, and it is stored unchanged.
		context.setAttribute("fix.field.possdupflag", number);
	}
	
	/**
	 * 
	 * <p>Discription:[获取 PossResend]</p>
	 * @param context
	 * @return
	 */
	public static String getPossResend(MessageContext context){
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Returns null when no PossResend value was set.
		return (String) context.getAttribute("fix.field.possresend");
	}
	
	/**
	 * 
	 * <p>Discription:[设置 PossResend]</p>
	 * @param context
	 * @param number
	 */
	public static void setPossResend(MessageContext context, String number){
		if (context == null) {
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		// Stored as given, null included.
		context.setAttribute("fix.field.possresend", number);
	}
	
}
