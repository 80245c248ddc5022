/*
 * Keys, prefixed "fast.configuration.", for the cache zone and database queue that ConfigureParams
 * creates lazily in MessageParams.
 */
package sse.ngts.ezsr.core.satellite.params;

/**
 * 本接口提供记录配置文件信息的变量值key
 * 
 *
 */
public interface FastConfigurationNames {
	
	public static final String RESERVED_PREFIX = "fast.configuration.";
	
	/**
	 * 缓冲区
	 */
	public static final String FAST_CACHE_ZONE = RESERVED_PREFIX + "cache.zone";
	
	/**
	 * 数据库写入队列
	 */
	public static final String FAST_DB_QUEUE = RESERVED_PREFIX + "queue";
}
