package sse.ngts.common.plugin.fileparser;

import java.io.File;

import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.plugin.fileparser.codec.FileParserUtil;
import sse.ngts.common.plugin.fileparser.flg.FlgFileService;
import sse.ngts.common.plugin.fileparser.flg.FlgFileServiceImpl;
import sse.ngts.common.plugin.fileparser.service.FileParserService;
import sse.ngts.common.plugin.fileparser.service.FileParserServiceImpl;

/**
 * Singleton factory that builds a new parser service on each call.
 */
public class FileParserServiceFactory {

	private static FileParserServiceFactory instance = new FileParserServiceFactory();

	public static FileParserServiceFactory getInstance () {
		return instance;
	}
	
	private FileParserServiceFactory () {
	}
	
	/**
	 * 根据文件代码和文件名，构造文件解析器服务
	 * <p>默认使用UNIX目标操作系统的文件格式
	 * @param entityCode 文件代码
	 * @param fileName 文件名
	 * @return 文件解析器服务
	 */
	public FileParserService createFileParserService (
			String entityCode,
			String fileName
			) {
		// Services are always created with the UNIX line format ("\n"). Callers that need another
		// format can set it on the returned service.
		if (!ValidityUtil.isValid(entityCode)) {
			throw new IllegalArgumentException("The entityCode is null");
		}
		if (!ValidityUtil.isValid(fileName)) {
			throw new IllegalArgumentException("The fileName is null");
		}
		
		//构造文件解析器服务
		FileParserService fileParser = new FileParserServiceImpl(entityCode, fileName);
		
		//设置目标操作系统的文件格式
		fileParser.setOSFileFormat(FileParserUtil.OsFileFormat.UNIX);
		
		//构造默认的FlagFile服务
		FlgFileService flgFileService = createDefaultFlgFileService(fileName);
		//设置FlagFile服务
		fileParser.setFlgFileService(flgFileService);
		return fileParser;
	}
	
	/**
	 * 根据文件名获取默认的FlagFileService<BR>
	 * 根据传入的数据文件名生成对应的flg文件名
	 * @param sourceFileName 数据文件名
	 * @return flg文件服务
	 */
	public FlgFileService createDefaultFlgFileService (String sourceFileName) {
		
		// Only the file name's own last extension is replaced, e.g. a.b.txt gives a.b.flg; a name
		// without one (a dot in a folder name does not count) gets .flg appended.
		if (!ValidityUtil.isValid(sourceFileName)) {
			throw new IllegalArgumentException("The fileName is null");
		}
		
		//获取数据文件去掉扩展名后的名称
		int dot = sourceFileName.lastIndexOf(".");
		if (dot <= sourceFileName.lastIndexOf(File.separator)) {
			dot = sourceFileName.length();
		}
		String fileName = sourceFileName.substring(0, dot);
		
		//获取flg文件的扩展名
		String extensionName = FileParserServiceImpl.FLG_FILE_SUFFIX;
		
		//根据传入的数据文件名生成对应的flg文件名。
		String flgFileName = fileName + "."
				+ extensionName;
		
		//初始化操作flag文件的服务类
		FlgFileService flgFileService = new FlgFileServiceImpl(sourceFileName, flgFileName);
		
		//返回flg文件服务
		return flgFileService;
		
	}
}
