/*
 * Gives typed static access to settings and shared objects kept in a MessageParams, using keys
 * from ConfigurationNames and FastConfigurationNames so callers need no raw keys or casts. Most
 * methods throw IllegalArgumentException on a null params, and setters also throw it on a null
 * value. Getters cast the stored Object back, so a value of another type under the same key fails
 * with ClassCastException. Per-file data sits in a two-level map, FILES to file name to an inner
 * map with TIME, WRITER and UPDATE, built on demand. getWriter, getCacheZone and getFastDBQueue
 * store a default on first read and share it afterwards.
 */
package sse.ngts.ezsr.core.satellite.params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.constant.EzSRConstant;
import sse.ngts.ezsr.core.model.Enum.CommunicateType;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.DataType;
import sse.ngts.ezsr.core.model.Enum.FileUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.Enum.TimeoutReconnect;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.satellite.file.RealTimeFileWriter;
import sse.ngts.ezsr.core.satellite.protocol.AbstractClientConnection;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;
import sse.ngts.ezsr.core.template.StepData;

/**
 * 配置文件参数设置类，用于设置配置文件参数
 *
 */

public class ConfigureParams implements
		ConfigurationNames,
		FastConfigurationNames {
	
	/**
	 * Private so the class is used only through its static methods; it keeps no state of its own,
	 * everything lives in the MessageParams passed in.
	 */
	private ConfigureParams() {
		
	}
	
	/**
	 * 取出要生成文件的所有类项
	 * 
	 * @param params
	 * @return
	 */
	private static Map getKeys(MessageParams params) {
		
		// Outer level of the per-file store: one map keyed by file name, kept in params under
		// FILES so every per-file method working on the same params sees the same entries.
		Object ob = params.getParameter(FILES);
		if (ob == null) {
			// Created on first use so callers never get null; it is stored before being returned,
			// so entries callers add to it remain in params.
			params.setParameter(FILES, new HashMap());
		}

		// Read back from params instead of returning the new map directly, so the result is always
		// whatever is stored under FILES.
		return (Map) params.getParameter(FILES);
	}
	
	/**
	 * 获取所有对应的文件值
	 * 
	 * @param map
	 * @param key
	 * @return
	 */
	private static Map getValues(Map map, String key) {
		
		// Inner level: the attribute map for one file name inside the FILES map.
		Object ob = map.get(key);
		
		if (ob == null) {
			// A missing file gets an empty map inserted, so even read-only calls such as getTime
			// or isFilePathExist add the file to the names getFiles returns.
			map.put(key, new HashMap());
		}
		
		return (Map) map.get(key);
	}

	/**
	 * 记录解码过程中所需要的文件列表
	 * 
	 * @param params
	 * @param files
	 */
	public static void setFilters(MessageParams params, List files) {
		
		// Unlike most setters here, neither params nor files is checked, so a null params fails
		// with NullPointerException rather than IllegalArgumentException.
		params.setParameter(FILTER_FILES, files);
	}
	
	/**
	 * 获取过滤文件列表
	 * 
	 * @param params
	 * @return
	 */
	public static List getFilters(MessageParams params) {
		
		// The cast fails with ClassCastException if something other than a List was stored under
		// FILTER_FILES.
		return (List)params.getParameter(FILTER_FILES);
	}
	
	/**
	 * 获取系统name
	 * 
	 * @param params
	 * @return
	 */
	public static String getName(MessageParams params) {
		
		// getName, setName, getStatus and setStatus skip the null check on params that the methods
		// from getPath onward make.
		return (String) params.getParameter(TASK_NAME);
	}

	/**
	 * 设置name
	 * 
	 * @param params
	 * @param name
	 */
	public static void setName(MessageParams params, String name) {
		
		params.setParameter(TASK_NAME, name);
	}
	
	/**
	 * 获取系统status
	 * 
	 * @param params
	 * @return
	 */
	public static Status getStatus(MessageParams params) {
		
		// Gives null while no status has been stored, and setStatus accepts a null status.
		return (Status) params.getParameter(TASK_STATUS);
	}
	
	/**
	 * 设置status
	 * 
	 * @param params
	 * @param status
	 */
	public static void setStatus(MessageParams params, Status status) {
		
		params.setParameter(TASK_STATUS, status);
	}
	
	/**
	 * 获取系统运行所在的路径
	 * 
	 * @param params
	 * @return
	 */
	public static String getPath(MessageParams params) {
		
		if(params == null) {
			
			// From here on a null params is reported as IllegalArgumentException with this same
			// message in every method.
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (String) params.getParameter(PATH);
	}
	
	/**
	 * 设置系统所在路径
	 * 
	 * @param params
	 * @param path
	 */
	public static void setPath(MessageParams params, String path) {
		
		// A null path raises the same message as a null params.
		if(params == null||path==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(PATH, path);
	}
	
	/**
	 * 记录文件更新时间
	 * 
	 * @param params
	 * @param file
	 * @param time
	 */
	public static void setTime(MessageParams params, String file, String time) {
		
		// All three arguments must be non-null; the time string is stored as given, with no format
		// check.
		if(params == null || file == null || time == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// Creates the file's entry if needed, then sets its TIME. For example setTime(p, "a.dat",
		// "t1") leaves FILES as {"a.dat" = {TIME = "t1"}}; TIME here lives only in the inner map,
		// so it cannot clash with a top-level TIME entry.
		getValues(getKeys(params), file).put(TIME, time);
	}
	
	/**
	 * 获取文件上一次更新时间
	 * 
	 * @param params
	 * @param file
	 * @return
	 */
	public static String getTime(MessageParams params, String file) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// Gives null when no time was set for this file; file itself is not null-checked, and the
		// lookup registers the file through getValues.
		return (String)getValues(getKeys(params), file).get(TIME);
	}
	
	/**
	 * 获取文件生成类，不存在时创建
	 * 
	 * @param params
	 * @param file
	 * @return
	 */
	public static Object getWriter(MessageParams params, String file) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// The first call for a file stores a new RealTimeFileWriter, and every later call for that
		// file on the same params returns that same writer.
		if (getValues(getKeys(params), file).get(WRITER) == null) {
			
			getValues(getKeys(params), file).put(WRITER, new RealTimeFileWriter());
		}
		
		// The return type is Object, so callers must cast to the writer type they expect.
		return getValues(getKeys(params), file).get(WRITER);
	}
	
	/**
	 * 判断文件生成类是否已创建
	 * 
	 * @param params
	 * @param file
	 * @return
	 */
	public static boolean isFilePathExist(MessageParams params, String file) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// Tests only whether getWriter has already stored a writer for the file, not whether any
		// path exists on disk; it never creates a writer, though it does register the file.
		if (getValues(getKeys(params), file).get(WRITER) == null) {
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * 获取配置的所有相关文件
	 * 
	 * @param params
	 * @return
	 */
	public static List getFiles(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// A new list on each call, so callers may change it without touching the stored map.
		List<String> files = new ArrayList<String>();
		
		Map map = getKeys(params);
		
		Set<Entry<String, Map>> existSet = map.entrySet();			 

		Iterator<Entry<String, Map>> it = existSet.iterator();
		
		while (it.hasNext()) {
			
			Map.Entry<String, Map> entry = it.next();
			
			// Only the file names are collected, in the map's iteration order, which for the
			// HashMap made by getKeys follows no fixed sequence.
			files.add(entry.getKey());
		}
		
		return files;
	}
	
	/**
	 * 记录文件更新次数
	 * 
	 * @param params
	 * @param file
	 */
	public static void addUpdateTime(MessageParams params, String file) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// The first update stores 1 directly, since there is no count to read yet.
		if(getValues(getKeys(params), file).get(UPDATE) == null) {
			
			getValues(getKeys(params), file).put(UPDATE, 1);
			
			return;
		}
		
		// Read and write are separate steps. Three calls in a row for one file give counts 1, 2
		// and 3; past Integer.MAX_VALUE the int wraps to a negative count.
		int update = (Integer)getValues(getKeys(params), file).get(UPDATE);
		
		getValues(getKeys(params), file).put(UPDATE, update + 1);
	}
	
	/**
	 * 获取文件更新次数
	 * 
	 * @param params
	 * @param file
	 * @return
	 */
	public static int obtainUpdateTime(MessageParams params, String file) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		if(getValues(getKeys(params), file).get(UPDATE) == null) {
			
			// A file never updated reads as 0, one below the 1 stored by the first addUpdateTime.
			return 0;
		}
		
		// Unboxed from the Integer that addUpdateTime stored.
		return (Integer) getValues(getKeys(params), file).get(UPDATE);
	}
	
	/**
	 * 返回IP地址循环列表
	 * 
	 * @param params
	 * @return
	 */
	public static IPIterator ipIterator(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// No default is made here: the result stays null until initIpIterator has been called on
		// the same params.
		return (IPIterator) params.getParameter(IPITERATOR);
	}
	
	/**
	 * 提供IP地址遍历信息
	 * 
	 * @param params
	 * @param ipIterator
	 */
	public static void initIpIterator(MessageParams params, IPIterator ipIterator) {
		
		if(params == null||ipIterator==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(IPITERATOR, ipIterator);
	}
	
	/**
	 * 获取端口
	 * 
	 * @param params
	 * @return
	 */
	public static String getPort(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// The port is kept as a String; turning it into a number is left to the caller.
		return (String) params.getParameter(PORT);
	}
	
	/**
	 * 设置端口
	 * 
	 * @param params
	 * @param port
	 */
	public static void setPort(MessageParams params, String port) {
		
		if(params == null || port == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(PORT, port);
	}
	
	/**
	 * 获取超时时间
	 * 
	 * @param params
	 * @return
	 */
	public static String getTimeOut(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// The timeout is also a String, with its unit and parsing left to the caller.
		return (String) params.getParameter(TIMEOUT);
	}
	
	/**
	 * 设置超时时间
	 * 
	 * @param params
	 * @param timeOut
	 */
	public static void setTimeOut(MessageParams params, String timeOut) {
		
		if(params == null||timeOut==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(TIMEOUT, timeOut);
	}
	
	/**
	 * 获取数据库链接密码
	 * 
	 * @param params
	 * @return
	 */
	public static String getDbPwd(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (String) params.getParameter(DB_PWD);
	}
	
	/**
	 * 设置数据库链接密码
	 * 
	 * @param params
	 * @param pwd
	 */
	public static void setDbPwd(MessageParams params, String pwd) {
		
		// This and the following setters share one rule: both params and the value must be
		// non-null, and the value is stored unchanged under its key.
		if(params == null||pwd==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(DB_PWD, pwd);
	}
	
	/**
	 * 获取数据库链接表名，一般成交，委托，买一卖一等，每类都要需要一个数据表
	 * 
	 * @param params
	 * @return
	 */
	public static String getDbTable(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (String) params.getParameter(DB_TABLE);
	}
	
	/**
	 * 设置数据库链接表名
	 * 
	 * @param params
	 * @param dbTable
	 */
	public static void setDbTable(MessageParams params, String dbTable) {
		
		if(params == null||dbTable==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(DB_TABLE, dbTable);
	}
	
	/**
	 * 获取数据库更新状态
	 * 
	 * @param params
	 * @return
	 */
	public static DBUpdateStatus getDbUpdateStatus(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// Cast back to the enum passed to setDbUpdateStatus; null when it was never set.
		return (DBUpdateStatus) params.getParameter(DB_UPDATE_STATUS);
	}
	
	/**
	 * 设置数据库更新状态
	 * 
	 * @param params
	 * @param dbUpdateStatus
	 */
	public static void setDbUpdateStatus(MessageParams params, DBUpdateStatus dbUpdateStatus) {
		
		if(params == null||dbUpdateStatus==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(DB_UPDATE_STATUS, dbUpdateStatus);
	}
	
	/**
	 * 获取数据库链接用户名
	 * 
	 * @param params
	 * @return
	 */
	public static String getDbUser(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (String) params.getParameter(DB_USER);
	}
	
	/**
	 * 设置数据库链接用户名
	 * 
	 * @param params
	 * @param dbUser
	 */
	public static void setDbUser(MessageParams params, String dbUser) {
		
		if(params == null||dbUser==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(DB_USER, dbUser);
	}
	
	/**
	 * 获取文件更新状态
	 * 
	 * @param params
	 * @return
	 */
	public static FileUpdateStatus getFileUpdateStatus(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// Like the other enum getters, this gives null when the setter was never called, so
		// callers must handle that case.
		return (FileUpdateStatus) params.getParameter(FILE_UPDATE_STATUS);
	}
	
	/**
	 * 设置文件更新状态
	 * 
	 * @param params
	 * @param status
	 */
	public static void setFileUpdateStatus(MessageParams params, FileUpdateStatus status) {
		
		if(params == null||status==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(FILE_UPDATE_STATUS, status);
	}
	
	/**
	 * 获取 超时重连标志
	 * 
	 * @param params
	 * @return
	 */
	public static TimeoutReconnect getTimeoutReconnect(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (TimeoutReconnect) params.getParameter(TIMEOUT_RECONNECT);
	}
	
	/**
	 * 设置  超时重连标志
	 * 
	 * @param params
	 * @param status
	 */
	public static void setTimeoutReconnect(MessageParams params, TimeoutReconnect status) {
		
		if(params == null||status==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(TIMEOUT_RECONNECT, status);
	}
	
	/**
	 * 获取 数据库驱动类
	 * 
	 * @param params
	 * @return
	 */
	public static String getJdbcDriver(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (String) params.getParameter(JDBC_DRIVER);
	}
	
	/**
	 * 设置  数据库驱动类
	 * 
	 * @param params
	 * @param jdbcDriver
	 */
	public static void setJdbcDriver(MessageParams params, String jdbcDriver) {
		
		if(params == null||jdbcDriver==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(JDBC_DRIVER, jdbcDriver);
	}
	
	/**
	 * 获取  数据库链接连接字符串
	 * 
	 * @param params
	 * @return
	 */
	public static String getJdbcUrl(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (String) params.getParameter(JDBC_URL);
	}
	
	/**
	 * 设置  数据库链接连接字符串
	 * 
	 * @param params
	 * @param jdbcUrl
	 */
	public static void setJdbcUrl(MessageParams params, String jdbcUrl) {
		
		if(params == null||jdbcUrl==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(JDBC_URL, jdbcUrl);
	}
	
	/**
	 * 获取 tcp连接用户名
	 * 
	 * @param params
	 * @return
	 */
	public static String getTcpUserName(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (String) params.getParameter(TCP_USERNAME);
	}
	
	/**
	 * 设置  tcp连接用户名
	 * 
	 * @param params
	 * @param tcpUserName
	 */
	public static void setTcpUserName(MessageParams params, String tcpUserName) {
		
		if(params == null||tcpUserName==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(TCP_USERNAME, tcpUserName);
	}
	
	/**
	 * 获取 tcp连接密码
	 * 
	 * @param params
	 * @return
	 */
	public static String getTcpPwd(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (String) params.getParameter(TCP_PWD);
	}
	
	/**
	 * 设置  tcp连接密码
	 * 
	 * @param params
	 * @param tcpPwd
	 */
	public static void setTcpPwd(MessageParams params, String tcpPwd) {
		
		if(params == null||tcpPwd==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(TCP_PWD, tcpPwd);
	}
	
	/**
	 * 获取 tcp连接创建mkdRequest，包含创建时间，用户名，密码和序列号信息
	 * 
	 * @param params
	 * @return
	 */
	public static String getTcpMkdRequest(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (String) params.getParameter(TCP_MKDREQUEST);
	}
	
	/**
	 * 设置  tcp连接创建mkdRequest
	 * 
	 * @param params
	 * @param tcpMkdRequest
	 */
	public static void setTcpMkdRequest(MessageParams params, String tcpMkdRequest) {
		
		if(params == null||tcpMkdRequest==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(TCP_MKDREQUEST, tcpMkdRequest);
	}
	
	/**
	 * 设置 AbstractClientConnection
	 * 
	 * @param params
	 * @param client
	 */
	public static void setConnectionClient(MessageParams params, AbstractClientConnection client) {

		if(params == null|| client == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(CONNECTION_CLIENT, client);
	}
	
	/**
	 * 获取 AbstractClientConnection
	 * 
	 * @param params
	 * @return
	 */
	public static AbstractClientConnection getConnectionClient(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// Null until setConnectionClient has been called; no connection is created here, unlike
		// the lazy getters below.
		return (AbstractClientConnection) params.getParameter(CONNECTION_CLIENT);
	}
	
	/**
	 * 设置 内存缓冲区域
	 * 
	 * @param params
	 * @param zone
	 */
	public static void setCacheZone(MessageParams params, CacheZone zone) {
		
		if(params == null||zone==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// Stored under FAST_CACHE_ZONE, a different key from the MESSAGE_CACHE_ZONE used by
		// FastMessageParams.getZone, so the two zones on one params are separate objects.
		params.setParameter(FAST_CACHE_ZONE, zone);
	}
	
	/**
	 * 获取 内存缓冲区域
	 * 
	 * @param params
	 * @return
	 */
	public static CacheZone getCacheZone(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		if(params.getParameter(FAST_CACHE_ZONE) == null) {
			
			// The first read stores a new empty CacheZone through setCacheZone, whose null checks
			// pass because params was already checked and the zone is new; later reads return that
			// zone.
			setCacheZone(params, new CacheZone());
		}
		
		return (CacheZone) params.getParameter(FAST_CACHE_ZONE);
	}
	
	/**
	 * 设置数据库写入队列
	 * 
	 * @param params
	 * @param queue
	 */
	public static void setFastDBQueue(MessageParams params, QueueHandler<StepData> queue) {

		if(params == null||queue==null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(FAST_DB_QUEUE, queue);
	}
	
	/**
	 * 获取数据库写入队列
	 * 
	 * @param params
	 * @return
	 */
	public static QueueHandler<StepData> getFastDBQueue(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		if(params.getParameter(FAST_DB_QUEUE) == null) {
			
			// Same lazy pattern as getCacheZone: a MessageQueueHandler is made and stored once,
			// then shared by every caller using this params. FAST_DB_QUEUE differs from the
			// MESSAGE_FAST_QUEUE key that FastMessageParams uses.
			setFastDBQueue(params, new MessageQueueHandler<StepData>());
		}
		
		return (QueueHandler<StepData>) params.getParameter(FAST_DB_QUEUE);
	}
	
	/**
	 * 获取发送消息序列号
	 * 
	 * @param params
	 * @return
	 */
	public static long getSendMsgSeqNum(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		Object obj = params.getParameter(SEND_MSG_SEQNUM);
		
		// Gives the next number to send without storing it: with 5 stored it returns 6, and keeps
		// returning 6 until setSendMsgSeqNum(params, 6) records it. With nothing stored it returns
		// EzSRConstant.SEND_MSG_FIRST_SEQNUM.
		return obj == null ? EzSRConstant.SEND_MSG_FIRST_SEQNUM : ((Long)obj) + 1;
	}
	
	/**
	 * 设置发送消息序列号
	 * 
	 * @param params
	 * @param sendMsgSeqNum
	 */
	public static void setSendMsgSeqNum(MessageParams params, long sendMsgSeqNum) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// The primitive is boxed to Long on storing, which is the type getSendMsgSeqNum casts to;
		// a primitive cannot be null, so only params is checked.
		params.setParameter(SEND_MSG_SEQNUM, sendMsgSeqNum);
	}
	
	/**
	 * 设置行情数据类型
	 * 
	 * @param params
	 * @param dataType
	 */
	public static void setDataType(MessageParams params, DataType dataType) {

		if(params == null || dataType == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		// The setters for DataType, ProtocolType and CommunicateType reject a null value, and
		// their getters give null while nothing has been set.
		params.setParameter(DATA_TYPE, dataType);
	}
	
	/**
	 * 获取行情数据类型
	 * 
	 * @param params
	 * @return
	 */
	public static DataType getDataType(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (DataType) params.getParameter(DATA_TYPE);
	}
	
	/**
	 * 设置协议类型
	 * 
	 * @param params
	 * @param pt
	 */
	public static void setProtocolType(MessageParams params, ProtocolType pt) {

		if(params == null || pt == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(PROTOCOL_TYPE, pt);
	}
	
	/**
	 * 获取协议类型
	 * 
	 * @param params
	 * @return
	 */
	public static ProtocolType getProtocolType(MessageParams params) {

		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (ProtocolType) params.getParameter(PROTOCOL_TYPE);
	}
	
	/**
	 * 设置交易所通信方式
	 * 
	 * @param params
	 * @param ct
	 */
	public static void setCommunicateType(MessageParams params, CommunicateType ct) {

		if(params == null || ct == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		params.setParameter(COMMUNICATE_TYPE, ct);
	}
	
	/**
	 * 获取交易所通信类型
	 * 
	 * @param params
	 * @return
	 */
	public static CommunicateType getCommunicateType(MessageParams params) {
		
		if(params == null) {
			
			throw new IllegalArgumentException("Messaege Params not be null");
		}
		
		return (CommunicateType) params.getParameter(COMMUNICATE_TYPE);
	}
}
