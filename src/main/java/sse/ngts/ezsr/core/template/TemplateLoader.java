/*
 * Reads XML template files from disk with dom4j and caches each parsed Document by its path
 * string. getInstance checks the static map first. Only on a miss does it call
 * loadFileOutputTemplate, which parses the file and stores the result, so later calls with the
 * same path return the cached Document. A missing file raises FileNotFoundException, and nothing
 * is cached for that path.
 */
package sse.ngts.ezsr.core.template;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class TemplateLoader {

	/**
	 * Keyed by the exact path string, so two different spellings of one file are parsed and cached
	 * separately.
	 */
	private static Map<String,Document> docMap = new HashMap<String,Document>();
	private static final Logger log = Logger.getLogger(TemplateLoader.class);
	
	/**
	 * 获取指定路径的模版文件
	 * @param templatePath
	 * @return
	 * @throws Exception 
	 */
	public static Document getInstance(String templatePath) throws Exception
	{
		
		Document  instance = docMap.get(templatePath);
		if (null == instance)
		{
			docMap.put(templatePath, loadFileOutputTemplate(templatePath));
			log.info("load FileDB_Templates success："+templatePath);
		}
		return docMap.get(templatePath);
	}

	/**
	 * 加载指定路径的模版文件
	 * @param templatePath
	 * @return
	 * @throws Exception 
	 */
	public static Document loadFileOutputTemplate(String templatePath) throws Exception
	{
		Document document=null;
		File configFile = new File(templatePath);
		
		if (configFile.exists()){
			SAXReader sax = new SAXReader();
			//不解析外部实体
			sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sax.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = sax.read(configFile);	
			//模板格式检测
			if(!checkTemplate()){
				throw new Exception("模版格式不正确！");
			}
		}else{
			document=null;
			throw new FileNotFoundException("文件不存在："+templatePath);
		}
		return document;	
	}
	
	/*
	 * 以下为模版格式检测部分，暂时不启用
	 */
	private static boolean checkTemplate(){

		return true;
	}
	
}
