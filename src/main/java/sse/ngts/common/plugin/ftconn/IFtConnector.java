package sse.ngts.common.plugin.ftconn;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * 
 * 接口类
 *
 */
public interface IFtConnector {
	//SH-UMS接口
	int login(String userId, String password, String ipAdd, String macAdd);
	int logout();
	/**
	 * shUmsDatas is a raw Map, so the compiler checks no key or value types.
	 */
	int upload(File localFile, FtUploadRespObject upRespObj, String eftFileName, Map shUmsDatas);
	List<FtDownFileData> list(String path);
	FtRefData getRefData();
	FtErrData getErrData(byte[] instance);
	String getFileDate(String path);
	int download(FtDownFileData downFileData, String localPath);
	int authorize(String appId, int appMsgType);
	List<String> queryAuth();
	int ping();
	
	//网络接口
	void init(String url[][], int port[], int maxReadItems[]);
	/**
	 * Returns a java.nio ByteBuffer, not the MINA ByteBuffer that FtNetData messages use.
	 */
	public ByteBuffer getTransFileDataCache();

}
