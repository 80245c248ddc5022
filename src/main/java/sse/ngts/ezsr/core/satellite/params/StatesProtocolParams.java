/*
 * Stores and reads a market state string for each security type in a MessageParams, under the key
 * "fast.." + securityType + ".message.states"; a type X uses "fast..X.message.states". Both
 * methods build the key in the same way, so a change to one must be made to the other.
 */
package sse.ngts.ezsr.core.satellite.params;

import sse.ngts.ezsr.core.satellite.protocol.FastProtocolNames;

public class StatesProtocolParams implements FastProtocolNames {
	private StatesProtocolParams() {
	}
	
	public static String getSecurityStates(MessageParams params,String securityType){
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");
		
		// The cast throws ClassCastException if a value other than a String was stored under this
		// key.
		return (String) params.getParameter(
				new StringBuilder().append("fast..")
						.append(securityType)
						.append(".")
						.append("message.states").toString());
	}
	
	/**
	 * 设置指定证券类型的行情状态
	 * 
	 * @param params
	 * @param securityType
	 * @param states
	 */
	public static void setSecurityStates(MessageParams params, 
			String securityType, String states) {
		if (params == null)
			throw new IllegalArgumentException("Messaege Params not be null");
		
		params.setParameter(
				new StringBuilder().append("fast..")
						.append(securityType)
						.append(".")
						.append("message.states").toString(), states);
	}
	
}
