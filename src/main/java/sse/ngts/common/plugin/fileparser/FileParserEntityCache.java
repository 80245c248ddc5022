/*
 * Keeps a process-wide map from entity code to FileParserEntity, filled from XML suite files that
 * each list entity files by code. The single instance is built lazily by getInstance, and its
 * constructor loads the default suite, logging instead of throwing so that a bad default still
 * yields a usable, possibly empty, cache. load reads one suite, loadEntityInSuite reads each
 * entity file it names and checks its code, and putEntity stores it. Later load calls add to the
 * same map, and reset clears the map and reloads the default suite.
 */
package sse.ngts.common.plugin.fileparser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.plugin.fileparser.jaxb.FileParserEntityService;
import sse.ngts.common.plugin.fileparser.jaxb.FileParserSuiteService;
import sse.ngts.common.plugin.fileparser.model.FileParserEntity;
import sse.ngts.common.plugin.fileparser.model.FileParserSuite;
import sse.ngts.common.plugin.fileparser.model.FileParserSuiteEntity;

public class FileParserEntityCache {
	
	private static final Logger log = Logger.getLogger(FileParserEntityCache.class);

	/**
	 * 默认的Suite配置文件名，包括Entity配置文件的引用信息
	 */
	public static final String DEFAULT_SUITE_FILE = "sse/ngts/common/plugin/fileparser/xml/DefaultSuite.xml";
	
	/**
	 * 单实例模式
	 */
	private static FileParserEntityCache instance;
	
	/**
	 * 已加载的所有文件解析器Entity的缓存<br>
	 * KEY：code<br>
	 * VALUE：FileParserEntity
	 */
	private Map<String, FileParserEntity> entityCache = new ConcurrentHashMap<String, FileParserEntity>();

	/**
	 * 自动加载默认的FileParserSuite配置文件：DEFAULT_SUITE_FILE
	 */
	public synchronized static FileParserEntityCache getInstance () {
		// getInstance is synchronized, so this check and the creation run as one step and only one
		// instance is ever built.
		if (instance == null) {
			instance = new FileParserEntityCache();
		}
		return instance;
	}
	
	/**
	 * 自动加载默认的FileParserSuite配置文件：DEFAULT_SUITE_FILE
	 */
	private FileParserEntityCache () {
		try {
			// Entities are cached one by one, so if the third entity file fails, the first two
			// stay cached and only the rest are missing.
			load(DEFAULT_SUITE_FILE);
		} catch (Exception e) {
			log.error("load default suite file has error:", e);
		}
	}
	
	/**
	 * 加载指定的FileParserSuite配置文件
	 * @param suiteFileName 待加载的FileParserSuite配置文件名
	 * @throws Exception
	 */
	public void load (String suiteFileName) throws Exception {
		if (!ValidityUtil.isValid(suiteFileName)) {
			throw new IllegalArgumentException("XML dir is null");
		}
		
		//构造一个FileParserSuiteService，并读取suite配置
		FileParserSuiteService suiteService = new FileParserSuiteService(suiteFileName);
		FileParserSuite suite = (FileParserSuite)suiteService.loadRoot();
		//如果配置文件为空，返回异常
		if (suite == null) {
			throw new Exception("load suite file["+suiteFileName+"] is failed, please check.");
		}
		
		//加载Suite配置文件中所有配置的Entity文件
		loadEntityInSuite(suite.getEntities());
	}
	
	/**
	 * 加载Suite配置文件中所有配置的Entity文件
	 * @param suiteEntites Suite配置文件中所有配置的Entity文件列表
	 * @throws Exception
	 */
	private void loadEntityInSuite (List<FileParserSuiteEntity> suiteEntites) throws Exception {
		if (!ValidityUtil.isValid(suiteEntites)) {
			log.warn("No config entity in the suite...");
			return;
		}
		
		//遍历Suite配置文件中所有配置的FileEntity配置文件
		for (FileParserSuiteEntity suiteEntity : suiteEntites) {
			String code = suiteEntity.getCode();
			String fileName = suiteEntity.getFile();
			
			//读取Entity配置内容，构造Entity对象
			FileParserEntityService entityService = new FileParserEntityService(fileName);
			FileParserEntity entity = (FileParserEntity)entityService.loadRoot();
			//如果配置文件为空，抛出异常
			if (entity == null) {
				// A missing or empty entity file stops the whole suite load at that entry.
				throw new Exception("load entity file["+fileName+"] is failed, please check.");
			}
			//检测SuiteFile配置文件中FileParserSuiteEntity的代码FileParserSuiteEntity.code与Entity配置文件中的代码FileParserEntity.code是否一致，不一致时，抛出异常。
			if (!code.equals(entity.getCode())) {
				// The code in the suite entry and the code inside the entity file must be
				// identical, so a lookup by either code finds the same entity.
				throw new Exception("entity.getCode is not equal to suiteEntity.getCode, please check.");
			}
			
			//缓存FileParserEntity对象
			putEntity(code, entity);
		}
	}
	
	/**
	 * 根据指定Entity配置文件的唯一标识code，将FileParserEntity对象加入缓存
	 * @param code 唯一标识
	 * @param entity 文件解析器Entity对象
	 * @throws Exception
	 */
	private void putEntity (String code, FileParserEntity entity) throws Exception {
		// Quietly skips instead of throwing; from loadEntityInSuite the entity has already been
		// checked, so this guard only matters for other callers.
		if (entity == null) {
			return;
		}
		if (!ValidityUtil.isValid(code)) {
			return;
		}
		//检查缓存中是否存在相同的FileParserEntity对象，如果有，抛出异常
		if (entityCache.get(code) != null) {
			throw new Exception("The code["+code+"] is not unique. please check.");
		}
		entityCache.put(code, entity);
	}
	
	public FileParserEntity getEntity (String code) {
		// Returns null both for an invalid code and for an unknown one; FileParserCodec turns that
		// null into an IllegalArgumentException.
		if (!ValidityUtil.isValid(code)) {
			return null;
		}
		//从缓存获取FileParserEntity对象
		return entityCache.get(code);
	}
	
	/**
	 * 重置缓存中的对象
	 */
	public void reset () {
		// Clearing first is needed, since otherwise putEntity would reject every reloaded code as
		// a duplicate; until the load below finishes, lookups return null.
		entityCache.clear();
		try {
			//default suite
			load(DEFAULT_SUITE_FILE);
		} catch (Exception e) {
			log.error("load default suite file has error:", e);
		}
	}
}
