package sse.ngts.ezsr.core.model;

import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.model.Enum.CommunicateType;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.DataType;
import sse.ngts.ezsr.core.model.Enum.FileUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.Enum.TimeoutReconnect;
import sse.ngts.ezsr.core.satellite.protocol.AbstractClientConnection;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;
import sse.ngts.ezsr.core.template.StepData;

/**
 * 任务节点基类
 * <p>
 * 
 * 包含任务节点属性,如端口号、连接的ip地址、任务状态等
 */
public interface Task {

	/**
	 * 获得任务节点的名称
	 * 
	 * @return
	 */
	String getName();

	/**
	 * 设置任务节点的名称
	 * 
	 * @param name
	 */
	void setName(String name);

	/**
	 * 获得任务节点的状态
	 * 
	 * @return
	 */
	Status getStatus();

	/**
	 * 设置任务节点的状态 {@link Status}
	 * 
	 * @param status
	 */
	void setStatus(Status status);

	/**
	 * 按状态值设置任务节点的状态
	 * 
	 * @param status
	 */
	void setStatus(int status);

	/**
	 * 网络连接类<BR>
	 * 网络发包收包的实际操作类
	 * 
	 * @return
	 */
	AbstractClientConnection getClient();

	/**
	 * 设置网络连接类 UDP或TCP协议
	 * 
	 * @param client
	 * @see AbstractClientConnection
	 */
	void setClient(AbstractClientConnection client);

	/**
	 * 获取端口号
	 * 
	 * @return
	 */
	String getPort();

	/**
	 * 设置端口号
	 * 
	 * @param port
	 */
	void setPort(String port);

	/**
	 * 获取IP地址列表迭代器
	 * 
	 * @return
	 */
	IPIterator ipIterator();

	/**
	 * 初始化IP地址列表迭代器
	 * 
	 * @param ipIterator
	 *            {@link IPIterator}
	 */
	void initIpIterator(IPIterator ipIterator);

	/**
	 * 设置超时时间
	 * 
	 * @param time
	 */
	void setTimeOut(String time);

	/**
	 * 获取超时时间
	 * 
	 * @return
	 */
	String getTimeOut();

	/**
	 * 获取任务节点采用的协议类型
	 * 
	 * @return {@link ProtocolType}
	 */
	ProtocolType getProType();

	/**
	 * 设置任务节点采用的协议类型
	 * 
	 * @param type
	 *            {@link ProtocolType}
	 */
	void setProType(ProtocolType type);

	/**
	 * 按协议类型值设置任务节点采用的协议类型
	 * 
	 * @param type
	 */
	void setProType(int type);

	/**
	 * 按协议类型名称设置任务节点采用的协议类型
	 * 
	 * @param text
	 */
	void setProType(String text);

	/**
	 * 获取通信类型 组播、单播
	 * 
	 * @return {@link CommunicateType}
	 */
	CommunicateType getCommunicateType();

	/**
	 * 设置通信类型
	 * 
	 * @param type
	 *            {@link CommunicateType}
	 */
	void setCommunicateType(CommunicateType type);

	/**
	 * 设置通信类型
	 * 
	 * @param type
	 *            通信类型值
	 */
	void setCommunicateType(int type);

	/**
	 * 设置通信类型
	 * 
	 * @param text
	 *            通信类型名称
	 */
	void setCommunicateType(String text);

	/**
	 * 获取数据类型
	 * 
	 * @return
	 */
	DataType getDataType();

	/**
	 * 设置数据类型
	 * 
	 * @param type
	 *            {@link DataType}
	 */
	void setDataType(DataType type);

	/**
	 * 设置数据类型
	 * 
	 * @param type
	 *            数据类型值
	 */
	void setDataType(int type);

	/**
	 * 设置数据类型
	 * 
	 * @param text
	 *            数据类型名称
	 */
	void setDataType(String text);

	/**
	 * 设置通信恢复后重连模式
	 * 
	 * @param status
	 *            {@link TimeoutReconnect}
	 */
	void setTimeoutReconnect(TimeoutReconnect status);

	/**
	 * 设置通信恢复后重连模式
	 * 
	 * @param status
	 *            {@link TimeoutReconnect}
	 */
	void setTimeoutReconnect(int status);

	/**
	 * 获取通信恢复后重连模式
	 * 
	 * @return {@link TimeoutReconnect}
	 */
	TimeoutReconnect getTimeoutReconnect();

	/**
	 * 设置文件行情是否更新
	 * 
	 * @param status
	 *            {@link FileUpdateStatus}
	 */
	void setFileUpdateStatus(FileUpdateStatus status);

	/**
	 * 设置文件行情是否更新
	 * 
	 * @param status
	 *            更新标识值
	 */
	void setFileUpdateStatus(int status);

	/**
	 * 获取文件行情更新标识 静态文件行情更新标识
	 * 
	 * @return
	 */
	FileUpdateStatus getFileUpdateStatus();

	/**
	 * 设置文件行情文件存储路径
	 * 
	 * @param path
	 */
	void setLocation(String path);

	/**
	 * 获取文件存储路径
	 * 
	 * @return
	 */
	String getLocation();

	/**
	 * 设置入库标识
	 * 
	 * @param status
	 *            {@link DBUpdateStatus}
	 */
	void setDBUpdateStatus(DBUpdateStatus status);

	/**
	 * 设置入库标识
	 * 
	 * @param status
	 *            入库标识值
	 */
	void setDBUpdateStatus(int status);

	/**
	 * 获取入库标识
	 * 
	 * @return
	 */
	DBUpdateStatus getDBUpdateStatus();

	/**
	 * 设置jdbc连接driver
	 * 
	 * @param jdbcDriver
	 */
	void setJDBCDriver(String jdbcDriver);

	/**
	 * 获取jdbc连接driver
	 * 
	 * @return
	 */
	String getJDBCDriver();

	/**
	 * 设置jdbc连接url地址
	 * 
	 * @param jdbcUrl
	 */
	void setJDBCUrl(String jdbcUrl);

	/**
	 * 获取jdbc连接url地址
	 * 
	 * @return
	 */
	String getJDBCUrl();

	/**
	 * 设置数据库表名
	 * 
	 * @param dbTable
	 */
	void setDBTable(String dbTable);

	/**
	 * 获取数据库表名
	 * 
	 * @return
	 */
	String getDBTable();

	/**
	 * 设置数据库用户名
	 * 
	 * @param dbUser
	 */
	void setDBUser(String dbUser);

	/**
	 * 获取数据库用户名
	 * 
	 * @return
	 */
	String getDBUser();

	/**
	 * 设置数据库密码
	 * 
	 * @param dbPwd
	 */
	void setDBPwd(String dbPwd);

	/**
	 * 获取数据库密码
	 * 
	 * @return
	 */
	String getDBPwd();

	/**
	 * 设置TCP登录用户名
	 * 
	 * @param tcpUserName
	 */
	void setTcpUserName(String tcpUserName);

	/**
	 * 获取TCP登录用户名
	 * 
	 * @return
	 */
	String getTcpUserName();

	/**
	 * 设置TCP登录密码
	 * 
	 * @param tcpPwd
	 */
	void setTcpPwd(String tcpPwd);

	/**
	 * 获取TCP登录密码
	 * 
	 * @return
	 */
	String getTcpPwd();

	/**
	 * 设置TCP市场数据请求报文体
	 * 
	 * @param tcpMkdRequest
	 */
	void setTcpMkdRequest(String tcpMkdRequest);

	/**
	 * 获取TCP市场数据请求报文体
	 * 
	 * @return
	 */
	String getTcpMkdRequest();

	/**
	 * 获取接收到的消息总数
	 * 
	 * @return
	 */
	String getRecvMessageCount();

	/**
	 * 获取丢包总数
	 * 
	 * @return
	 */
	String getLostedMessageCount();

	/**
	 * 获取接收报文比例
	 * 
	 * @return
	 */
	String getRecvMessageRatio();

	/**
	 * 获取接收到的报文时间
	 * 
	 * @return
	 */
	String getTime();

	/**
	 * 设置时间
	 * 
	 * @param time
	 */
	void setTime(String time);

	/**
	 * 获取缓存区
	 * 
	 * @return
	 */
	CacheZone getCacheZone();

	/**
	 * 设置缓存区
	 * 
	 * @param cacheZone
	 */
	void setCacheZone(CacheZone cacheZone);

	/**
	 * 设置数据库队列
	 * 
	 * @param queue
	 */
	void setDBQueue(QueueHandler<StepData> queue);

	/**
	 * 获取数据库队列
	 * 
	 * @return
	 */
	QueueHandler<StepData> getDBQueue();
}
