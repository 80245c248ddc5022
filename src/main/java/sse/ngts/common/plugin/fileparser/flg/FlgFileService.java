package sse.ngts.common.plugin.fileparser.flg;

/**
 * 校验检查字符服务
 */
public interface FlgFileService {
	/**
	 * 检查flg文件是否合法
	 * @return
	 */
	boolean checkFlgFile() throws Exception;
	
	/**
	 * 创建flg文件
	 * @throws Exception
	 */
	void createFlgFile() throws Exception ;
	
	/**
	 * 设置要生成的FLG文件名称
	 * @param flgFileName
	 */
	void setFlgFileName(String flgFileName);
	
	/**
	 * 获取要生成的FLG文件名称
	 */
	String getFlgFileName();
	
	/**
	 * 设置被检查文件的文件名称
	 * @param srcFileName
	 */
	void setSourcefileName(String srcFileName);
	
	/**
	 * 获取被检查文件的文件名称
	 */
	String getSourcefileName();
}
