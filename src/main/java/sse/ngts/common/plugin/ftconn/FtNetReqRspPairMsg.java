/*
 * Pairs one request with its response and any data messages, and records when the request was last
 * sent.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.ArrayList;
import java.util.List;

public class FtNetReqRspPairMsg
{
	private boolean isRespRecved = false;;
	private FtNetData req;
	private List<FtNetData> dataList;
	private FtNetData resp;
	/**
	 * Stays -1 until markSentTime is first called, then holds milliseconds since the epoch.
	 */
	private long lastSentTime = -1;
	
	public FtNetReqRspPairMsg(FtNetData req)
	{
		this.req = req;
		dataList = new ArrayList<FtNetData> ();
	}
	public FtNetData getReq()
	{
		return req;
	}
	
	public FtNetData getResp()
	{
		return resp;
	}
	
	public void setResp(FtNetData resp)
	{
		this.resp = resp;
		isRespRecved = true;
	}
	
	/**
	 * Stores a response without marking it received, so isRespRecved keeps its current value.
	 */
	public void setRespNotRecved(FtNetData resp)
	{
		this.resp = resp;
	}
	
	public void addData(FtNetData data)
	{
		dataList.add(data);
	}

	public List<FtNetData> getDataList() 
	{
		return dataList;
	}

	public void setDataList(List<FtNetData> dataList) 
	{
		this.dataList = dataList;
	}
	
	public boolean isRespRecved()
	{
		return isRespRecved;
	}
	
	public void setRespRecved()
	{
		isRespRecved = true;
	}
	
	public long getLastSentTime()
	{
		return lastSentTime;
	}
	public void markSentTime()
	{
		lastSentTime = System.currentTimeMillis();
	}
}
