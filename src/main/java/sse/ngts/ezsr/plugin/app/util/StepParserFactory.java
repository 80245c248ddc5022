/*
 * Caches one STEPParser per protocol name and creates it on first request under a lock, so
 * concurrent callers share a single instance.
 */
package sse.ngts.ezsr.plugin.app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sse.ngts.common.plugin.step.ConfigError;
import sse.ngts.common.plugin.step.STEPParser;

/**
 * 工厂模式管理STEPParser实例
 *
 */
public class StepParserFactory {

	private static Map<String, STEPParser> parserMap = new ConcurrentHashMap<String, STEPParser>();
	
	/**
	 * 获取解析器
	 * @param plainName 协议名称
	 * @return 解析器
	 * @throws ConfigError 配置异常 
	 */
	public static STEPParser getParser(String plainName) throws ConfigError {
		synchronized(parserMap) {
			if(parserMap.get(plainName) == null) {
				STEPParser parser = createParser(plainName);
				// Names other than "ezsr" yield null and are not cached, so each such call tries
				// creation again.
				if(parser == null) {
					return null;
				} else {
					parserMap.put(plainName, parser);
				}
			} 
		}
		
		// This read happens outside the lock; a stored entry is never removed.
		return parserMap.get(plainName);
	}

	/**
	 * 创建解析器 
	 * @param plainName 协议名称
	 * @return 创建的解析器
	 * @throws ConfigError
	 */
	private static STEPParser createParser(String plainName) throws ConfigError {
		STEPParser parser = null;
		
		try {
			if(plainName.equals("ezsr")) {
				// A ConfigError from the STEPParser constructor is rethrown unchanged to
				// getParser's caller.
				parser = new STEPParser();
			}
		} catch(ConfigError e) {
			throw e;
		}
		
		return parser;
	}
}
