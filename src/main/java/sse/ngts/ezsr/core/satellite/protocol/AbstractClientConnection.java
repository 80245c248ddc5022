package sse.ngts.ezsr.core.satellite.protocol;

import java.io.IOException;

import sse.ngts.ezsr.core.satellite.params.MessageParams;

/**
 * 客户端会话
 * 
 * 所有协议实现此接口，以便让客户端Manager管理
 * 
 */
public abstract class AbstractClientConnection {
	/**
	 * 初始化会话
	 * 
	 * @param params
	 *            会话所需参数
	 * @return true = 成功，false = 失败
	 */
	public abstract boolean init(final MessageParams params, final MessageParams statParams) throws IOException;

	/**
	 * 暂停会话
	 */
	public abstract void stopConn();

	/**
	 * 释放各资源，彻底停止会话
	 */
	public abstract void exit();

	/**
	 * 启动会话
	 */
	public abstract void run();
}
