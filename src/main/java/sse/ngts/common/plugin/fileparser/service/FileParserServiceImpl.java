/*
 * Reads and writes a record file in which each line is one record. A FileParserCodec built from
 * the entity code parses lines into Model objects and formats models back into lines. Every read
 * method opens the file afresh, scans it from the start, skips lines the codec turns into null,
 * and closes the reader in a finally block; failures are logged and rethrown. All create overloads
 * funnel into create(List, boolean). Once writing finishes, and while supportFlg is true (its
 * default), that method asks the injected FlgFileService to create the flag file, so that service
 * must be set before writing.
 */
package sse.ngts.common.plugin.fileparser.service;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import sse.ngts.common.core.model.Model;
import sse.ngts.common.core.util.CommonUtil;
import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.plugin.fileparser.codec.FileParserCodec;
import sse.ngts.common.plugin.fileparser.codec.FileParserUtil;
import sse.ngts.common.plugin.fileparser.flg.FlgFileService;

/**
 * @功能 文件生成管理实现类
 */
public class FileParserServiceImpl implements FileParserService {

	private static Logger log=Logger.getLogger(FileParserServiceImpl.class);
	
	/**
	 * 标识文件后缀名
	 */
	public static final String FLG_FILE_SUFFIX = "flg";

	/**
	 * FileParserCodec（文件转换器）
	 */
	private FileParserCodec codec;

	/**
	 * 定义DLZH-PIECE的数据行长度
	 */
	public static final int FILE_DLZH_LENGTH = -1;

	/**
	 * fileParser文件名
	 */
	private String fileName;
	
	/**
	 * 操作系统类型
	 */
	private FileParserUtil.OsFileFormat osFileFormat = FileParserUtil.OsFileFormat.UNIX;

	/**
	 * 是否需要标识文件
	 */
	private boolean supportFlg = true;
	
	/**
	 *  flg文件管理的实例
	 */
	private FlgFileService flgFileService;
	
	/**
	 * @param entityCode
	 * @param fileName
	 */
	public FileParserServiceImpl(String entityCode, String fileName) {
		this.codec = new FileParserCodec(entityCode);

		this.fileName = fileName;

		// The codec is built before this check, but an invalid name still aborts construction;
		// setFileName later replaces the name without this check.
		if (!ValidityUtil.isValid(this.fileName)) {
			throw new IllegalArgumentException("The fileName is null");
		}
	}

	/**
	 * 返回记录总数
	 * 
	 * @return fileParser 文件的记录总数
	 * @throws Exception
	 */
	@Override
	public int count() throws Exception {
		BufferedReader in = null;
		try {
			int count = 0;
			in = new BufferedReader(new FileReader(this.getFileName()));
			String line = in.readLine();
			// Only lines the codec turns into a model are counted, so a five-line file with one
			// line rejected by the codec gives 4.
			for (; line != null; line = in.readLine()) {
				Model model = this.codec.parse(line);
				if (model == null) {
					continue;
				}
				count++;
			}
			return count;
		}catch (FileNotFoundException e) {
			log.error("count has FileNotFoundException",e);
			throw e;
		}catch (IOException e) {
			log.error("count has IOException",e);
			throw e;
		}catch (Exception e) {
			log.error("count has Exception",e);
			throw e;
		}finally {
			// Closing here releases the reader both after the normal return and after a rethrown
			// exception.
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * 列出所有记录
	 * 
	 * @return fileParser 文件的所有记录
	 * @throws Exception
	 */
	@Override
	public List<Model> listAll() throws Exception {
		BufferedReader in = null;
		try {
			List<Model> lists = new ArrayList<Model>();
			in = new BufferedReader(new FileReader(this.getFileName()));
			String line = in.readLine();
			for (; line != null; line = in.readLine()) {
				Model model = this.codec.parse(line);
				if (model == null) {
					continue;
				}
				lists.add(model);
			}
			return lists;
		} catch (FileNotFoundException e) {
			log.error("ListAll has FileNotFoundException",e);
			throw e;
		} catch (IOException e) {
			log.error("ListAll has IOException",e);
			throw e;
		} catch (Exception e) {
			log.error("ListAll has Exception",e);
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * 查找条件匹配的记录
	 * 
	 * 
	 * @param columnCode
	 *            某一字段名称
	 * @param columnValue
	 *            某一字段数值
	 * @return fileParser 文件某一字段名称条件匹配的所有匹配记录
	 * @throws Exception
	 */
	@Override
	public List<Model> find(String columnCode, Object columnValue) throws Exception {
		// A blank column code or a null value returns null, not an empty list, so callers must
		// handle both null and an empty result.
		if (!ValidityUtil.isValid(columnCode)) {
			return null;
		}
		if (columnValue == null) {
			return null;
		}
		BufferedReader in = null;
		try {
			List<Model> lists = new ArrayList<Model>();
			in = new BufferedReader(new FileReader(this.getFileName()));
			String line = in.readLine();
			for (; line != null; line = in.readLine()) {
				Model model = this.codec.parse(line);
				if (model == null) {
					continue;
				}
				Object tempValue = CommonUtil.getValueByField(model,
						columnCode);
				// Matching uses equals on the field value, so the type must agree as well: an
				// Integer 5 field does not match a Long 5 or the string "5".
				if (tempValue.equals(columnValue)) {
					lists.add(model);
				}
			}
			return lists;
		} catch (FileNotFoundException e) {
			log.error("find has FileNotFoundException",e);
			throw e;
		} catch (IOException e) {
			log.error("find has IOException",e);
			throw e;
		} catch (Exception e) {
			log.error("find has Exception",e);
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * 查找条件匹配的唯一记录
	 * 
	 * @param columnCode
	 *            某一字段名称
	 * @param columnValue
	 *            某一字段数值
	 * @return fileParser 文件某一字段名称条件匹配的第一条记录
	 * @throws Exception
	 */
	@Override
	public Model findOne(String columnCode, Object columnValue) throws Exception {
		// FILE_DLZH_LENGTH (-1) selects the line-by-line scan instead of fixed-length blocks.
		return findOne(columnCode, columnValue, FILE_DLZH_LENGTH);
	}

	/**
	 * 查找条件匹配的唯一记录
	 * 
	 * @param columnCode
	 *            某一字段名称
	 * @param columnValue
	 *            某一字段数值
	 * @param legth
	 *            数据行长度，注意位数包括空格位
	 * @return fileParser 文件某一字段名称条件匹配的第一条记录
	 * @throws Exception
	 */
	@Override
	public Model findOne(String columnCode, Object columnValue, int legth)
			throws Exception {
		if (!ValidityUtil.isValid(columnCode)) {
			return null;
		}
		if (columnValue == null) {
			return null;
		}
		// With -1 the file is read as text lines. Any other value is taken as the byte length of
		// one record, counting its padding spaces and line separator. For example, 118 data
		// characters followed by CR LF give a length of 120.
		if (legth == FILE_DLZH_LENGTH) {
			BufferedReader in = null;
			try {
				Model model = null;
				in = new BufferedReader(new FileReader(this.getFileName()));
				String line = in.readLine();
				for (; line != null; line = in.readLine()) {
					model = this.codec.parse(line);
					if (model == null) {
						continue;
					}
					Object tempValue = CommonUtil.getValueByField(
							model, columnCode);
					if (tempValue.equals(columnValue)) {
						// Returns at the first match; later matching records are never read.
						return model;
					}
				}
				return null;
			} catch (FileNotFoundException e) {
				log.error("findOne has FileNotFoundException",e);
				throw e;
			} catch (IOException e) {
				log.error("findOne has IOException",e);
				throw e;
			} catch (Exception e) {
				log.error("findOne has Exception",e);
				throw e;
			} finally {
				if (in != null) {
					in.close();
				}
			}
		} else {
			// The stream is opened outside the try, so a missing file throws straight out, without
			// the log call in the catch below.
			File file = new File(this.getFileName());
			BufferedInputStream stream = new BufferedInputStream(
					new FileInputStream(file));
			byte[] bytes = new byte[legth];
			try {
				while (true) {
					// The loop ends when read returns -1 at end of file, and the method then
					// returns null.
					int r = stream.read(bytes);
					if (r == -1) {
						break;
					}
					Model model = null;
					// Decoded with the platform default charset; only the r bytes read, so a short last
					// record carries no bytes of the one before it.
					String str = new String(bytes, 0, r);
					// Trimming strips the padding and the line separator that sit inside each
					// fixed-size block before the codec sees the text.
					model = this.codec.parse(str.trim());
					if (model == null) {
						continue;
					}
					Object tempValue = CommonUtil.getValueByField(
							model, columnCode);
					if (tempValue.equals(columnValue)) {
						return model;
					}
				}
				return null;
			} catch (FileNotFoundException e) {
				log.error("findOne has FileNotFoundException",e);
				throw e;
			} catch (IOException e) {
				log.error("findOne has IOException",e);
				throw e;
			} catch (Exception e) {
				log.error("findOne has Exception",e);
				throw e;
			} finally {
				if (stream != null) {
					stream.close();
				}
			}

		}
	}

	/**
	 * 生成一条记录
	 * 
	 * @param model数据模型
	 * @throws Exception
	 */
	@Override
	public void create(Model model) throws Exception {
		// Append is false, so the file is truncated and rewritten.
		create(model, false);
	}

	/**
	 * 生成一组记录
	 * 
	 * @param models数据List
	 * @throws Exception
	 */
	@Override
	public void create(List<? extends Model> models) throws Exception {
		create(models, false);
	}

	/**
	 * 生成或添加一条记录
	 * 
	 * @param model数据模型
	 * @param append添加标识
	 * @throws Exception
	 */
	@Override
	public void create(Model model, boolean append) throws Exception {
		// A null model leaves the list empty, yet the file is still opened (truncated when append
		// is false) and the flag file is still created.
		List<Model> models = new ArrayList<Model>();
		if (model != null) {
			models.add(model);
		}

		create(models, append);
	}

	/**
	 * 生成或添加一组记录
	 * 
	 * @param models数据List
	 * @param append添加标识
	 * @throws Exception
	 */
	@Override
	public void create(List<? extends Model> models, boolean append)
			throws Exception {
		BufferedWriter out = null;
		try {
			// FileWriter appends when append is true and otherwise truncates the file; it writes
			// in the platform default charset.
			out = new BufferedWriter(new FileWriter(this.getFileName(), append));
			int count=0;
			for (Model model : models) {
				String line = this.codec.format(model);
				// A model whose formatted line is not valid is skipped entirely, with no separator
				// written for it.
				if (!ValidityUtil.isValid(line)) {
					continue;
				}
				out.write(line, 0, line.length());
				// The separator comes from osFileFormat, which defaults to UNIX.
				out.write(FileParserUtil.getLineSeparator(this.osFileFormat));
				count++;
				// The buffer is flushed after every 100 written records; the close in the finally
				// block flushes the rest.
				if(count%100 == 0){
					out.flush();
				}
			}
		}catch (FileNotFoundException e) {
			log.error("create has FileNotFoundException",e);
			throw e;
		}catch (IOException e) {
			log.error("create has IOException",e);
			throw e;
		}catch (Exception e) {
			log.error("create has Exception",e);
			throw e;
		}
		finally {
			if (out != null) {
				out.close();
				log.info(this.getFileName()+" filewriter has been closed!");
			}
		}
		// The flag is created only after the writer is closed and only if writing did not throw,
		// because any exception above is rethrown before this point. Here flgFileService must
		// already be injected.
		if(isSupportFlg()){
			log.info(this.getFileName()+" begin to create flag!");
			flgFileService.createFlgFile();
			log.info(this.getFileName()+" create flag successfully!");
		}

	}

	/**
	 * 设置操作系统格式
	 * 
	 * @param osFileFormat操作系统文件格式
	 */
	@Override
	public void setOSFileFormat(FileParserUtil.OsFileFormat osFileFormat) {
		this.osFileFormat = osFileFormat;
	}

	/**
	 * 获取操作系统格式
	 * 
	 * @return操作系统文件格式
	 */
	@Override
	public FileParserUtil.OsFileFormat getOSFileFormat() {
		return this.osFileFormat;
	}

	/**
	 * 标识是否ok
	 * 
	 * @return true or false
	 * @throws Exception
	 */
	@Override
	public boolean isFlgReady() throws Exception {
		// With flags disabled the file counts as ready at once; otherwise readiness is whatever
		// checkFlgFile reports.
		if (!isSupportFlg()) {
			return true;
		}
		if (!flgFileService.checkFlgFile()) {
			return false;
		}
		return true;
	}

	/**
	 * 获取fileParser文件名
	 * 
	 * @return对应的文件名
	 */
	@Override
	public String getFileName() {
		return fileName;
	}

	/**
	 * 设置FileParser文件名
	 * 
	 * @param fileName文件名
	 */
	public void setFileName(String fileName) {
		// Every read and write resolves the name on each call, so a new name takes effect on the
		// next operation.
		this.fileName = fileName;
	}

	/**
	 * 是否支持生成标识文件
	 * 
	 * @return true:支持生成标识文件  false:不支持生成标识文件
	 */
	@Override
	public boolean isSupportFlg() {
		return supportFlg;
	}

	/**
	 * 设置生成标识
	 * 
	 * @param supportFlgtrue or false
	 */
	@Override
	public void setSupportFlg(boolean supportFlg) {
		// When set to false, create skips flag creation and isFlgReady always returns true.
		this.supportFlg = supportFlg;
	}

	/**
	 * 获取flg文件管理
	 * 
	 * @return flgFileService
	 */
	@Override
	public FlgFileService getFlgFileService() {
		return flgFileService;
	}


	/**
	 * 注入
	 * 
	 */
	@Override
	public void setFlgFileService(FlgFileService flgFileService) {
		// Must be called before create or isFlgReady whenever supportFlg is true, since both then
		// call into this service.
		this.flgFileService = flgFileService;
	}
	
}
