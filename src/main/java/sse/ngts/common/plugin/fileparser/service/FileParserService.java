package sse.ngts.common.plugin.fileparser.service;

import java.util.List;

import sse.ngts.common.core.model.Model;
import sse.ngts.common.plugin.fileparser.codec.FileParserUtil;
import sse.ngts.common.plugin.fileparser.flg.FlgFileService;

/**
 * 文件pojo服务接口
 */
public interface FileParserService {

	/**
	 * 获取fileParser文件名
	 * @return 文件名
	 */
	public String getFileName();
	/**
	 * 返回记录总数
	 * 
	 * @return 记录总数
	 * @throws Exception
	 */
	public int count() throws Exception;

	/**
	 * 列出所有记录
	 * 
	 * @return 记录List
	 * @throws Exception
	 */
	public List<? extends Model> listAll() throws Exception;

	/**
	 * 查找条件匹配的记录
	 * 
	 * @param columnCode 字段码
	 * @param columnValue 字段值
	 * @return 满足字段值的记录List
	 * @throws Exception
	 */
	public List<? extends Model> find(String columnCode, Object columnValue)
			throws Exception;

	/**
	 * 查找条件匹配的唯一记录
	 * 
	 * @param columnCode 字段码
	 * @param columnValue 字段值
	 * @return 唯一匹配的记录
	 * @throws Exception
	 */
	public Model findOne(String columnCode, Object columnValue)
			throws Exception;

	/**
	 * 查找条件匹配的唯一记录
	 * 
	 * @param columnCode 字段码
	 * @param columnValue 字段值
	 * @param length 每条记录的定长长度
	 * @return 唯一匹配的记录
	 * @throws Exception
	 */
	public Model findOne(String columnCode, Object columnValue, int length)
			throws Exception;

	/**
	 * 生成一条记录
	 * 
	 * @param model 数据模型
	 * @throws Exception
	 */
	public void create(Model model) throws Exception;

	/**
	 * 生成一组记录
	 * 
	 * @param models 数据List
	 * @throws Exception
	 */
	public void create(List<? extends Model> models) throws Exception;

	/**
	 * 生成或添加一条记录
	 * 
	 * @param model 数据模型
	 * @param append 添加标识
	 * @throws Exception
	 */
	public void create(Model model, boolean append) throws Exception;

	/**
	 * 生成或添加一组记录
	 * 
	 * @param models 数据List
	 * @param append 添加标识
	 * @throws Exception
	 */
	public void create(List<? extends Model> models, boolean append)
			throws Exception;

	/**
	 * 设置操作系统格式
	 * 
	 * @param osFileFormat 操作系统文件格式
	 */
	public void setOSFileFormat(FileParserUtil.OsFileFormat osFileFormat);

	/**
	 * 获取操作系统格式
	 * 
	 * @return osFileFormat 操作系统文件格式
	 */
	public FileParserUtil.OsFileFormat getOSFileFormat();

	/**
	 * 是否支持生成标识文件
	 * 
	 * @return true:支持生成标识文件  false:不支持生成标识文件
	 */
	public boolean isSupportFlg();

	/**
	 * 设置生成标识
	 * 
	 * @param supportFlg true or false
	 */
	public void setSupportFlg(boolean supportFlg);

	/**
	 * 标识是否ok
	 * 
	 * @return true or false
	 * @throws Exception
	 */
	public boolean isFlgReady() throws Exception;
	
	/**
	 * 设置flg文件管理的实例，利用set注入
	 * @param flgFileService
	 * 
	 */
	public void setFlgFileService(FlgFileService flgFileService);
	
	/**
	 * 获取flg文件管理的实例
	 * 
	 * @return flgFileService flg文件服务
	 */
	public FlgFileService getFlgFileService();

}
