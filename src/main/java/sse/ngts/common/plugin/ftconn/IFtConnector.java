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
	int login(String pbu, String trader, String password, String version);
	int logout();
	/**
	 * data is a raw Map, so the compiler checks no key or value types.
	 */
	int upload(File file, FtUploadRespObject resp, String txnCode, Map data);
	List<FtDownFileData> list(String txnCode);
	FtRefData getRefData();
	FtErrData getErrData(byte[] version);
	String getFileDate(String txnCode);
	int download(FtDownFileData file, String txnCode);
	int authorize(String targetPbu, int type);
	List<String> queryAuth();
	int ping();
	
	//网络接口
	void init(String links[][], int ports[], int timeouts[]);
	/**
	 * Returns a java.nio ByteBuffer, not the MINA ByteBuffer that FtNetData messages use.
	 */
	public ByteBuffer getTransFileDataCache();

}
