/*
 * Converts between one delimited text line and a Model object, following the ordered column list
 * of a FileParserEntity fetched once from FileParserEntityCache. parse splits the line on the
 * entity's delimiter, requires exactly one value per column, converts each value with
 * FileParserUtil.convertStringToObject and sets it on a new instance of the entity's class. format
 * reverses this through convertObjectToString, formatMap builds a display map, and
 * formatByColumnCode writes only chosen columns with a delimiter the caller supplies. In every
 * method the entity's column order decides the field order.
 */
package sse.ngts.common.plugin.fileparser.codec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.model.Model;
import sse.ngts.common.core.util.CommonUtil;
import sse.ngts.common.core.util.StringUtil;
import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.plugin.fileparser.FileParserEntityCache;
import sse.ngts.common.plugin.fileparser.model.FileParserColumn;
import sse.ngts.common.plugin.fileparser.model.FileParserEntity;

public class FileParserCodec {
	
	private static final Logger log = Logger.getLogger(FileParserCodec.class);

	/**
	 * 文件格式对应的FileParserEntity
	 */
	private FileParserEntity entity;
	
	/**
	 * 根据文件代码，构造文件解析器编码
	 * @param entityCode 文件代码
	 */
	public FileParserCodec (String entityCode) {
		if (!ValidityUtil.isValid(entityCode)) {
			throw new IllegalArgumentException("The entityCode is null");
		}
		// The first call to getInstance anywhere also loads the default suite, so constructing a
		// codec can trigger that load.
		entity = FileParserEntityCache.getInstance().getEntity(entityCode);
		if (entity == null) {
			throw new IllegalArgumentException("Can't find the Entity in Cache:" + entityCode);
		}
	}
	
	/**
	 * 将固定格式（TXT）的字符串转换成实体对象
	 * @param target 待解析的字符串
	 * @return
	 */
	public Model parse (String target) throws Exception {
        //验证待解析的字符串
		if (!ValidityUtil.isValid(target)) {
			// Input that fails ValidityUtil.isValid gives null rather than an exception.
			return null;
		}
		
		//获取文件格式的分隔符
		String delimiter = entity.getDelimiter();
		if (!ValidityUtil.isValid(delimiter)) {
			throw new IllegalStateException("delimiter is null");
		}
		
		//获取文件格式对应的字段列表
		List<FileParserColumn> columns = entity.getColumns();
		if (!ValidityUtil.isValid(columns)) {
			throw new IllegalStateException("No columns are defined in entity");
		}
		
		//根据文件列表获取对象的class信息
		String className = entity.getClassName();
		// The class name must name a Model type with an accessible no-argument constructor,
		// because newInstance below builds it and the result is cast to Model.
		Class<?> clazz = Class.forName(className);
		if (clazz == null) {
			throw new Exception("Class["+className+"] not found");
		}
		//利用反射，构造实体对象
		Model model = (Model)clazz.newInstance();
		
		//根据分隔符，对TXT文件解析，返回字段列表
		String[] columnValues = StringUtil.split(target, delimiter);
		//验证字段列表有效性
		if (columnValues == null) {
			log.error("Parsing [" + target + "] by delimiter[" + delimiter + "] is null");
			throw new Exception("No split columnValues");
		}
		//验证解析后的字段列表和构造的实体对象字段是否匹配
		if (columnValues.length < columns.size()) {
			// Too few values is an error; for example, 3 columns and the line split into 2 values
			// throws here.
			log.error("Parsing [" +target + "] by delimiter[" + delimiter + "] error: the value size[" + columnValues.length + "] is less than column size[" + columns.size() + "]");
			throw new Exception("parsed columnValues length not equals predefined column size [" + columnValues.length + "," + columns.size() + "]");
		}
		// Too many values also throws, only logged at warn level, so 3 columns with 4 values is
		// rejected as well; the split must yield exactly columns.size() values.
		if (columnValues.length > columns.size()) {
			log.warn("Parsing [" +target + "] by delimiter[" + delimiter + "] warn: the value size[" + columnValues.length + "] is more than column size[" + columns.size() + "]");
			throw new Exception("parsed columnValues length not equals predefined column size [" + columnValues.length + "," + columns.size() + "]");
		}
		
		//遍历字段列表，根据字段信息，构造实体对象属性
		for (int i = 0; i < columns.size(); i++) {
			// Values map to columns by position: value i is converted with column i's type and set
			// on the field named by that column's code.
			FileParserColumn column = columns.get(i);
			Object value = FileParserUtil.convertStringToObject(column, columnValues[i]);
			CommonUtil.setValueByField(model, column.getCode(),column.getColumnClass(), value);
		}
		return model;
	}
	
	/**
	 * 将对象转换成固定格式的字符串
	 * @param model 对象
	 * @return
	 */
	public String format (Model model) {
		// A null model gives null, not an empty line.
		if (model == null) {
			return null;
		}
		
		//获取文件分隔符
		String delimiter = entity.getDelimiter();
		if (!ValidityUtil.isValid(delimiter)) {
			throw new IllegalStateException("delimiter is null");
		}
		
		//获取构造该文件格式的字段列表
		List<FileParserColumn> columns = entity.getColumns();
		if (!ValidityUtil.isValid(columns)) {
			throw new IllegalStateException("No columns are defined in entity");
		}
		
		//构造字符串
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < columns.size(); i++) {
			FileParserColumn column = columns.get(i);
			//通过反射获取字段属性
			Object value = CommonUtil.getValueByField(model, column.getCode());
			String str = FileParserUtil.convertObjectToString(column, value);
			if (str != null) {
				sb.append(str);
			}
			// The delimiter goes between columns only, so 3 columns with delimiter "|" give
			// "a|b|c" with no trailing delimiter.
			if (i < columns.size() - 1) {
				sb.append(delimiter);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 将对象转换成Map
	 * @param model 对象
	 * @return
	 */
	public Map formatMap (Model model) {
		if (model == null) {
			return null;
		}
		
		//构造Map
		Map map = new HashMap();
		
		//获取构造该文件格式的字段列表
		List<FileParserColumn> columns = entity.getColumns();
		if (!ValidityUtil.isValid(columns)) {
			throw new IllegalStateException("No columns are defined in entity");
		}
		
		//构造Map
		for (int i = 0; i < columns.size(); i++) {
			//添加Map实体
			FileParserColumn column = columns.get(i);
			//通过反射获取字段属性
			Object value = CommonUtil.getValueByField(model, column.getCode());
			// Null field values become empty strings; raw toString is used, so no padding or
			// XField encoding applies here.
			String str = value == null ? "" : value.toString();
			// Keys combine code and display name as "code[name]"; a HashMap keeps no column order.
			map.put(column.getCode() + "[" + column.getName() + "]", str);
		}
		return map;
	}
	
	/**
	 * 获取Model 的部分属性值拼串
	 * @param model
	 * @param delimiter 分割符号
	 * @param columnCodes 属性列表
	 * @return
	 */
	public String formatByColumnCode (Model model, String delimiter, List<String> columnCodes) {
		if (model == null) {
			return null;
		}
		//验证分隔符
		if (!ValidityUtil.isValid(delimiter)) {
			throw new IllegalStateException("delimiter is null");
		}
		
		//获取构造该文件格式的字段列表
		List<FileParserColumn> columns = entity.getColumns();
		if (!ValidityUtil.isValid(columns)) {
			throw new IllegalStateException("No columns are defined in entity");
		}
		
		// columnCodes must not be null. Its size decides when the loop stops.
		int codeSize = columnCodes.size();
		
		//构造字符串
		StringBuffer sb = new StringBuffer();
		
		int codeCount = 0;
		// Output follows the entity's column order, not the order of columnCodes: for columns
		// A,B,C and columnCodes [C,A], A is written with codeCount 0, then C with a leading
		// delimiter hits codeCount == 1 and stops, giving "A|C".
		for (int i = 0; i < columns.size(); i++) {
			FileParserColumn column = columns.get(i);
			String code = column.getCode();
			// Codes in columnCodes that match no entity column are never written.
			if (!columnCodes.contains(code)) {
				continue;
			}
			
			//通过反射获取字段属性
			Object value = CommonUtil.getValueByField(model, code);
			String str = FileParserUtil.convertObjectToString(column, value);
			// The delimiter goes before every column but the first, so the last one gets none even
			// when a code is unknown or repeated.
			if (codeCount > 0) {
				sb.append(delimiter);
			}
			if (str != null) {
				sb.append(str);
			}
			// Stops after codeSize columns are written.
			if (codeCount == codeSize - 1) {
				break;
			}
			codeCount++;
		}
		
		return sb.toString();
	}
	
	public FileParserEntity getEntity () {
		return entity;
	}
}
