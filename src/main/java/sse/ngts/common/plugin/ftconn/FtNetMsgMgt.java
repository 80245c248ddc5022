/*
 * Management message for transaction codes starting with '9'; it adds no sub-header to the base
 * layout.
 */
package sse.ngts.common.plugin.ftconn;

public class FtNetMsgMgt extends FtNetMsg 
{
	public FtNetMsgMgt(String txnCod, FtNetData fnda)
	{
		super(txnCod, fnda);
	}
	
	protected FtNetMsgMgt()
	{
	}

	public String toString() 
	{
		return "FtNetMsgMgt[archHdr: " + archHdr + ";data: " + data + "]";
	}
	
}
