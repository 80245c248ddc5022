package sse.ngts.common.plugin.ftconn;

import java.nio.ByteBuffer;

import sse.ngts.common.core.exception.TimeOutException;

/**
 * 连接接口
 */
public interface IFtConnection {
	/**
	 * 根据参数进行连接
	 * @param links 地址
	 * @param ports 端口
	 * @param timeouts 超时时间
	 * @return 是否连接成功
	 */
	boolean connect(String links[][], int ports[], int timeouts[]);
	
	/**
	 * 关闭连接
	 * @return
	 */
	boolean close();
	/**
	 * 判断是否已连接
	 * @return
	 */
	boolean isConnected();
	
	/**
	 * 报文发送函数
	 * @param request 请求报文
	 * @return
	 * @throws TimeOutException
	 */
	FtNetReqRspPairMsg submit(byte[] request) throws TimeOutException;
	
	//无需返回，可直接发包
	void sendDirectly(FtNetData data);
	
	/**
	 * 同步发送
	 * @param data
	 * @return
	 * @throws TimeOutException
	 */
	FtNetReqRspPairMsg send(FtNetData data) throws TimeOutException;
	
	/**
	 * 异步发送
	 * @param data
	 * @return
	 * @throws InterruptedException
	 */
	FtNetExReqRspPairMsg asend(FtNetData data) throws InterruptedException;
	
	/**
	 * 获取请求/响应报文超时时间
	 * @return 超时时间
	 */
	int getTimeout();
	
	/**
	 * 设定请求/响应报文超时时间
	 * @param timeout 超时时间
	 */
	void setTimeout(int timeout);
	
	/**
	 * 获取网络文件处理数据缓存
	 * @return
	 */
	public ByteBuffer getTransFileDataCache() ;

	
	public void clearDataCache();
	
}
