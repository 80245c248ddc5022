/*
 * Defines the keys under which run settings and shared runtime objects are kept in a MessageParams
 * map. Each key is RESERVED_PREFIX plus a dotted suffix, so TASK_NAME is
 * "configuration.task.name". ConfigureParams implements this interface and reads and writes every
 * value through these keys. TIME, WRITER and UPDATE are also used inside the per-file maps that
 * ConfigureParams keeps under FILES, where they sit apart from the top-level entries.
 */
package sse.ngts.ezsr.core.satellite.params;

/**
 * 本接口提供记录配置文件信息的变量值key
 * 
 *
 */
public interface ConfigurationNames {
	
	/**
	 * FastConfigurationNames declares a field with this same name, so a class implementing both
	 * interfaces, as ConfigureParams does, must qualify RESERVED_PREFIX to use it. The constants
	 * below are built from this value when each interface is compiled.
	 */
	public static final String RESERVED_PREFIX = "configuration.";
	
	/**
	 * 任务名称
	 */
	public static final String TASK_NAME = RESERVED_PREFIX + "task.name";

	/**
	 * 任务状态
	 */
	public static final String TASK_STATUS = RESERVED_PREFIX + "task.status";

	/**
	 * 任务启动路径
	 */
	public static final String PATH = RESERVED_PREFIX + "path";
	
	/**
	 * 过滤文件类型列表
	 */
	public static final String FILTER_FILES = RESERVED_PREFIX + "filter.types";
	
	/**
	 * 配置文件集合
	 */
	public static final String FILES = RESERVED_PREFIX + "files";
	
	/**
	 * 文件更新时间
	 */
	public static final String TIME = RESERVED_PREFIX + "time";
	
	/**
	 * 文件生成类
	 */
	public static final String WRITER = RESERVED_PREFIX + "writer";
	
	/**
	 * 文件更新次数
	 */
	public static final String UPDATE = RESERVED_PREFIX + "update";
	
	/**
	 * IP地址集合
	 */
	public static final String IPITERATOR = RESERVED_PREFIX + "ip.iterator";
	
	/**
	 * 端口
	 */
	public static final String PORT = RESERVED_PREFIX + "port";
	
	/**
	 * 超时时间
	 */
	public static final String TIMEOUT = RESERVED_PREFIX + "timeout";
	
	/**
	 * ID
	 */
	public static final String ID = RESERVED_PREFIX + "id";
	
	/**
	 * 数据库密码
	 */
	public static final String DB_PWD = RESERVED_PREFIX + "db.pwd";

	/**
	 * 数据库表名称
	 */
	public static final String DB_TABLE = RESERVED_PREFIX + "db.table";
	
	/**
	 * 入库模式，数据库更新还是文件生成
	 */
	public static final String DB_UPDATE_STATUS = RESERVED_PREFIX + "db.update.status";
	
	/**
	 * 数据库用户名
	 */
	public static final String DB_USER = RESERVED_PREFIX + "db.user";
	
	/**
	 * 文件更新模式
	 */
	public static final String FILE_UPDATE_STATUS = RESERVED_PREFIX + "file.update.status";
	
	/**
	 * 超时重连标志
	 */
	public static final String TIMEOUT_RECONNECT = RESERVED_PREFIX + "timeout.reconnect";
	
	/**
	 * 数据库驱动类
	 */
	public static final String JDBC_DRIVER = RESERVED_PREFIX + "db.jdbc.driver";
	
	/**
	 * 数据库连接字符串
	 */
	public static final String JDBC_URL = RESERVED_PREFIX + "db.jdbc.url";
	
	/**
	 * tcp连接用户名
	 */
	public static final String TCP_USERNAME = RESERVED_PREFIX + "tcp.username";
	
	/**
	 * tcp连接密码
	 */
	public static final String TCP_PWD = RESERVED_PREFIX + "tcp.pwd";
	
	/**
	 * tcp连接创建mkdRequest，包含创建时间，用户名，密码和序列号信息
	 */
	public static final String TCP_MKDREQUEST = RESERVED_PREFIX + "tcp.mkdRequest";
	
	/**
	 * tcp心跳检测信号
	 */
	public static final String TCP_HEARTBT = RESERVED_PREFIX + "tcp.heartbt";
	
	/**
	 * tcp客户端连接
	 */
	public static final String CONNECTION_CLIENT = RESERVED_PREFIX + "connection.client";
	
	/**
	 * tcp发送消息时，消息的序列号
	 */
	public static final String SEND_MSG_SEQNUM = RESERVED_PREFIX + "send.msg.seqnum";
	
	/**
	 * 行情数据类型
	 */
	public static final String DATA_TYPE = RESERVED_PREFIX + "data.type";
	
	/**
	 * 协议类型
	 */
	public static final String PROTOCOL_TYPE = RESERVED_PREFIX + "protocol.type";
	
	/**
	 * 交易所通信方式
	 */
	public static final String COMMUNICATE_TYPE = RESERVED_PREFIX + "communicate.type";
}
