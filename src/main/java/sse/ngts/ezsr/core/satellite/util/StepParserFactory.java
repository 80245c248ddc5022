package sse.ngts.ezsr.core.satellite.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.step.ConfigError;
import sse.ngts.common.plugin.step.STEPParser;

/**
 * step 解析工厂类
 */
public class StepParserFactory {
	private static Map<String, STEPParser> parserMap = new ConcurrentHashMap<String, STEPParser>();
	private static String STEP_XML_PATH = "./cfg/step.xml";
	
	private static final Logger log = Logger.getLogger(StepParserFactory.class);
	
	/**
	 * 根据 reqId 获得step 解析对象
	 * @param reqId
	 * @return STEPParser 解析对象
	 * @throws ConfigError
	 */
	public static STEPParser getParser(String reqId) throws ConfigError {
		synchronized (parserMap) {
			if (parserMap.get(reqId) == null) {
				STEPParser parser = StepParserFactory.createParser(reqId);
				// Unknown ids give null and nothing is cached, so each call retries creation.
				if (parser != null) {
					parserMap.put(reqId, parser);
				}
			}
		}
		return parserMap.get(reqId);
	}
	
	
	/**
	 * 根据 reqId 创建 step 解析对象
	 * @param reqId
	 * @return STEPParser 解析对象
	 * @throws ConfigError 
	 */
	private static STEPParser createParser(String reqId) throws ConfigError {
		STEPParser parser = null;
		
		try {
			if(reqId.equals("ezsr")) {
				// Only "ezsr" has a parser, read from a path relative to the working directory.
				// Configuration errors are logged and rethrown.
				parser = new STEPParser(STEP_XML_PATH);
			}
		} catch (ConfigError e) {
			log.error(e.getMessage(), e);
			throw e;
		}
		
		return parser;
	}
}
