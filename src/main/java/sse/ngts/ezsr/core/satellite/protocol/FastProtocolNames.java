/*
 * Shared key names for context attributes, each built on the "fast." prefix except MESSAGE_STATES,
 * plus three template ids kept as strings. For example, PKG is "fast.pkg", the parser key
 * registered in FastMessageService, and PKG_SEQ is "fast.pkg.seq".
 */
package sse.ngts.ezsr.core.satellite.protocol;

/**
 * All Names of FAST protocol <br>
 * it using in all FAST parser
 * 
 * 
 */
public interface FastProtocolNames {

	public final static String TAG = "fast.";

	public final static String TEMPLATE_MARKERT_STATUS       = "7001";
	public final static String TEMPLATE_MARKET_DATA          = "4001";
	public final static String TEMPLATE_SEQUENCE_RESET       = "2002";

	
	public final static String PKG = TAG + "pkg";

    public final static String PKG_SEQ = PKG + ".seq";
    
	public final static String MESSAGE_LENGTH =  TAG + "message.length";
    
	public final static String MESSAGE_AMOUNT =  TAG + "message.amount";
	
    public final static String MESSAGE_FAST_PARAMS = TAG + "params";
    
    public final static String MESSAGE_STATE_PARAMS = TAG + "state.params";
    
	public final static String MESSAGE_FIX = TAG + "fix";

	public final static String MESSAGE_FAST_LIST = TAG + "message.list";
    
	/**
	 * The only key without the "fast." prefix; its value is exactly "message.states".
	 */
	public final static String MESSAGE_STATES = "message.states";
	
}
