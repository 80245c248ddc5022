/*
 * Collects a batch of requests, their data messages and their responses, and decides whether the
 * batch has finished. Success is tracked by a sticky flag and the last failing completion code.
 * Completion means each response matches the request at the same index by start and end point.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks a batch of requests and their responses. Completion code 1 means success and is the
 * starting value. The I/O thread adds responses while the sender polls, hence synchronized.
 */
public class FtNetExReqRspPairMsg
{
	private List<FtNetData> reqList;
	private List<FtNetData> dataList;
	private List<FtNetData> respList;
	private String respFileName;
	private boolean flag = true;
	private int complCod = 1;
	
	public FtNetExReqRspPairMsg()
	{
		reqList = new ArrayList<FtNetData> ();
		dataList = new ArrayList<FtNetData> ();
		respList = new ArrayList<FtNetData> ();
	}
	
	public synchronized void reset()
	{
		reqList.clear();
		dataList.clear();
		respList.clear();
		flag = true;
		complCod = 1;
	}
	
	public int getComplCode()
	{
		return complCod;
	}
	
	public synchronized void addReq(FtNetData req)
	{
		reqList.add(req);
	}
	public void clearReqList()
	{
		reqList.clear();
	}
	
	/**
	 * Responses must be FtNetMsgReqRsp instances. Once any code other than 1 arrives, the flag
	 * stays false until reset, and complCod keeps the latest failing code.
	 */
	public synchronized void addResp(FtNetData resp)
	{
		respList.add(resp);
		if (((FtNetMsgReqRsp)resp).getComplCod() != 1)
		{
			flag = false;
			complCod = ((FtNetMsgReqRsp)resp).getComplCod();
		}
	}
	public void clearRespList()
	{
		respList.clear();
	}
	
	public synchronized void addData(FtNetData data)
	{
		dataList.add(data);
	}
	public void clearData()
	{
		dataList.clear();
	}
	
	public List<FtNetData> getDataList() 
	{
		return dataList;
	}

	public List<FtNetData> getRespList() 
	{
		return respList;
	}

	public List<FtNetData> getReqList() 
	{
		return reqList;
	}
	
	public synchronized boolean isComplcodSuccessed()
	{
		return flag;
	}

	public void setRespFileName(String respFileName) {
		this.respFileName = respFileName;
	}

	public String getRespFileName() {
		return respFileName;
	}

	public synchronized boolean isAllRespRecved()
	{
		// Responses are matched by position, so they must be added in request order; for example,
		// requests covering 0-99 and 100-199 need responses with those same points in that order.
		if (reqList.size() != respList.size())
		{
			return false;
		}
		for (int i=0; i < reqList.size(); i++)
		{
			FtNetMsgReqRsp req = (FtNetMsgReqRsp)reqList.get(i);
			FtExpandUploadReqRspData reqData = (FtExpandUploadReqRspData)req.getData();
			FtNetMsgReqRsp resp = (FtNetMsgReqRsp)respList.get(i);
			FtExpandUploadReqRspData respData = (FtExpandUploadReqRspData)resp.getData();
			if (reqData.getStartPoint() != respData.getStartPoint() ||
					reqData.getEndPoint() != respData.getEndPoint())
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Counts requests, that is, how many responses the batch expects.
	 */
	public int getRespCount()
	{
		return reqList.size();
	}
}
