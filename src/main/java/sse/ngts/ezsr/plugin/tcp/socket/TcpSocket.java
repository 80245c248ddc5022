package sse.ngts.ezsr.plugin.tcp.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>Title: TcpSocket</p>
 * <p>Description: TCP的Socket接口</p>
 */

public interface TcpSocket {

	/**
	 * 客户端连接服务端方法
	 * @throws Exception
	 */
	public void connect() throws Exception;

	/**
	 * 关闭Socket方法
	 */
	public void close();

	/**
	 * @return the InputStream
	 * @throws IOException
	 */
	public InputStream getInputStream() throws IOException;
	
	/**
	 * @return the OutputStream
	 * @throws IOException
	 */
	public OutputStream getOutputStream() throws IOException;
}
