/*
 * Gives interceptors predicates that classify the message in a context by its type code. Each
 * predicate reads the type through MarketFixData.getMsgType and compares it, ignoring case, with
 * one constant, so "W" and "w" both match. Subclasses supply process() and call these checks to
 * pick the messages they act on.
 */
package sse.ngts.ezsr.core.satellite.message;

import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.MessageContext;

public abstract class AbstractFastMessageInterceptor implements MessageInterceptor {


	/**
	 * The codes are fixed single-character strings held per instance and only ever compared
	 * through equalsIgnoreCase.
	 */
	private final String MSGTYPE_W = "w";
	
	private final String MSGTYPE_H = "h";
	
	private final String MSGTYPE_0 = "0";
	
	private final String MSGTYPE_1 = "1";
	
	private final String MSGTYPE_A = "a";
	
	private final String MSGTYPE_V = "v";
	
	private final String MSGTYPE_5 = "5";
	
	// 重传请求
	private final String MSGTYPE_2 = "2";
	
	// 拒绝接收
	private final String MSGTYPE_3 = "3";
	
	// 序号重置
	private final String MSGTYPE_4 = "4";

	/**
	 * A null type gives false, because equalsIgnoreCase returns false for a null argument. The
	 * back-flow and state-recording handlers act only when this check returns true.
	 */
	protected boolean isQutoMsgType(MessageContext context){
		if( MSGTYPE_W.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
	
	protected boolean isMarketStatesMsgType(MessageContext context){
		if( MSGTYPE_H.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
	
	/**
	 * Like every predicate here, this one returns true only on an exact case-insensitive match. A
	 * padded or longer type string never matches.
	 */
	protected boolean isHeartMsgType(MessageContext context){
		if( MSGTYPE_0.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
	
	protected boolean isTestRequestMsgType(MessageContext context){
		if( MSGTYPE_1.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
	
	
	protected boolean isLogonMsgType(MessageContext context){
		if( MSGTYPE_A.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
	
	protected boolean isDataRequestMsgType(MessageContext context){
		if( MSGTYPE_V.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
	
	protected boolean isLogoutMsgType(MessageContext context){
		if( MSGTYPE_5.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
	
	/**
	 * The 2, 3 and 4 checks work the same way, and no handler in this package calls them.
	 */
	protected boolean isResendMsgType(MessageContext context){
		if( MSGTYPE_2.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
	
	protected boolean isRejectMsgType(MessageContext context){
		if( MSGTYPE_3.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
	
	protected boolean isSeqResetMsgType(MessageContext context){
		if( MSGTYPE_4.equalsIgnoreCase(MarketFixData.getMsgType(context))){
			return true;
		}
		return false;
	}
}
