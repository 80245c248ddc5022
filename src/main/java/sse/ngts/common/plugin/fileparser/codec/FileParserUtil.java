/*
 * Static helpers that turn column text into Java values and back, driven by each
 * FileParserColumn's type, length, alignment and padding flags, plus a map from OsFileFormat to
 * its line-ending string. convertStringToObject is the reading path used by FileParserCodec.parse,
 * and convertObjectToString is the writing path used by format and formatByColumnCode. On reading,
 * blank input becomes zero, false or a space for the simple types, an empty string for String and
 * null for BigDecimal; on writing, a null value becomes an empty string before any padding.
 */
package sse.ngts.common.plugin.fileparser.codec;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import sse.ngts.common.core.biz.XFieldModel;
import sse.ngts.common.core.util.StringUtil;
import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.plugin.fileparser.model.FileParserColumn;

public class FileParserUtil {

	public enum OsFileFormat {
		WindowsDos,
		UNIX,
		MAC
	}
	
	/**
	 * 获取文件行分隔符
	 * @return
	 */
	public static String getLineSeparator(OsFileFormat osFileFormat) {
		if (osFileFormat == null) {
			throw new IllegalArgumentException("parm is null");
		}
		
		// WindowsDos gives a carriage return plus line feed, UNIX a line feed, and MAC a carriage
		// return; FileParserServiceFactory sets UNIX.
		switch (osFileFormat) {
		case WindowsDos:
			return "\r\n";
		case UNIX:
			return "\n";
		case MAC:
			return "\r";	
		default:
			throw new IllegalArgumentException("Not support OS:" + osFileFormat);
		}
	}
	
	/**
	 * These limits let the NumberFormat in the XField branch print up to 100 integer and fraction
	 * digits, so an exponent form is fully expanded: 1.1E10 becomes 11000000000.
	 */
	static final int MaximumFractionDigits = 100;
    static final int MaximumIntegerDigits = 100;
	
	/**
	 * 根据文件格式字段属性信息，将原始字符串转换成Object对象
	 * @param column 字段信息
	 * @param valueStr 字符串信息
	 * @return 字段对应的Object对象
	 */
	public static Object convertStringToObject (FileParserColumn column, String valueStr) {
		if (column == null) {			
			throw new IllegalArgumentException("The param is null");
		}
		
		//验证文件格式字段信息中的编码
		String columnName = column.getCode();
		if (!ValidityUtil.isValid(columnName)) {
			throw new IllegalStateException("code is null");
		}
		
		//验证文件格式字段信息中的类型
		FileParserColumn.Type columnType = column.getType();
		if (columnType == null) {
			throw new IllegalStateException("type is null");
		}
		
		//根据不同的类型，转换成不同数据类型的Object
		switch (columnType) {
		case Character:
			if (!ValidityUtil.isValid(valueStr)) {
				return new Character(' ');
			} else {
				// Only the first character is kept and the text is not trimmed, so "XY" gives 'X'
				// and " X" gives a space.
				return valueStr.toCharArray()[0];
			}
		case Boolean:
			if (!ValidityUtil.isValid(valueStr)) {
				return new Boolean(false);
			} else {
				// Boolean.valueOf yields true only for "true" in any letter case; any other text
				// gives false rather than an error.
				return Boolean.valueOf(valueStr.trim());
			}
		case Byte:
			if (!ValidityUtil.isValid(valueStr)) {
				return new Byte((byte)0);
			} else {
				// Numeric text is trimmed, so " 12 " gives 12; text that is not a number or is out
				// of range, such as "200" for Byte, throws NumberFormatException, which leaves
				// parse.
				return Byte.valueOf(valueStr.trim());
			}
		case Short:
			if (!ValidityUtil.isValid(valueStr)) {
				return new Short((short)0);
			} else {		
				return Short.valueOf(valueStr.trim());
			}
		case Integer:
			if (!ValidityUtil.isValid(valueStr)) {
				return new Integer(0);
			} else {
				return Integer.valueOf(valueStr.trim());
			}
		case Long:
			if (!ValidityUtil.isValid(valueStr)) {
				return new Long(0);
			} else {
				return Long.valueOf(valueStr.trim());
			}
		case Float:
			if (!ValidityUtil.isValid(valueStr)) {
				return new Float(0);
			} else {
				return Float.valueOf(valueStr.trim());
			}
		case Double:
			if (!ValidityUtil.isValid(valueStr)) {
				return new Double(0);
			} 
			else {
				return Double.valueOf(valueStr.trim());
			}
		case String:
			if (!ValidityUtil.isValid(valueStr)) {
				return "";
			}
			//获取文件格式字段信息中的长度
			int length = column.getLength();
			// String values are not trimmed, and anything longer than the column length throws;
			// with length 4, "ABCDE" is rejected, and with length 0 any non-empty value is
			// rejected.
			if (valueStr.length() > length)
				throw new IllegalStateException(column.getName()+"长度大于"+length);
			boolean isFilling = false;
			if (!isFilling) {
				return valueStr;
			}
			FileParserColumn.Align columnAlign = column.getAlign();
			if (columnAlign == null) {
				throw new IllegalStateException("filling is true, please specify the align");
			}
			if (length <= 0) {
				throw new IllegalStateException("filling is true, length must large that 0");
			}
			//如果字段左对齐，则按左对齐用空格填充到length长度
			if (columnAlign == FileParserColumn.Align.LEFT) {
				return StringUtil.fillCharCharacter(valueStr, ' ', length, StringUtil.Align.LEFT);
			} else if (columnAlign == FileParserColumn.Align.RIGHT) {
				//如果字段右对齐，则按右对齐用空格填充到length长度
				return StringUtil.fillCharCharacter(valueStr, ' ', length, StringUtil.Align.RIGHT);
			} else {
				//如果字段既未左对齐，也未右对齐，则返回原始字符串
				return valueStr;
			}
		case XField:
			//获取字段的格式描述串
			XFieldModel model = new XFieldModel(column.getXtype().trim(), false);
			model.decode(valueStr);
			return "" + model.getRealValue();
		case BigDecimal:
			if (!ValidityUtil.isValid(valueStr)) {
				// Unlike the other numeric types, blank input gives null, not zero.
				return null;
			} else {
				return new BigDecimal(valueStr.trim());
			}
		default:
			throw new IllegalArgumentException("Not Support");
		}
	}
	
	/**
	 * 根据文件描述字段信息，将对象Object转换成字符串
	 * @param column 文件描述的字段信息
	 * @param value 字段对应的Object对象
	 * @return 字符串信息
	 */
	public static String convertObjectToString (FileParserColumn column, Object value) {
		if (column == null) {			
			throw new IllegalArgumentException("The param is null");
		}
		
		//验证文件格式字段信息中的编码
		String columnName = column.getCode();
		if (!ValidityUtil.isValid(columnName)) {
			throw new IllegalStateException("code is null");
		}
		
		//验证文件格式字段信息中的类型
		FileParserColumn.Type columnType = column.getType();
		if (columnType == null) {
			throw new IllegalStateException("type is null");
		}
		
		String valueString = null;
		// A null value of any type becomes an empty string, which the padding steps below may
		// still fill.
		if (value == null) {
			valueString = "";
		} else {
			switch (columnType) {
			case Character:
			case Boolean:
			case Byte:
			case Short:
			case Integer:
			case Long:
			case Float:
			case Double:
			case String:
			case BigDecimal:	
				// Plain toString is used, so a Double keeps exponent form such as "1.1E10" here,
				// unlike in the XField branch.
				valueString = value.toString();
				break;
			case XField:
				XFieldModel model = new XFieldModel(column.getXtype().trim(), false);
				
				// 数字以科学计数法表示时（如1.1E10），需要按实际表示的数字准确转换
				if (value instanceof Number && value.toString().contains("E")) {
					NumberFormat nf = NumberFormat.getInstance(Locale.ROOT);
					nf.setGroupingUsed(false);
					nf.setMaximumFractionDigits(MaximumFractionDigits);
					nf.setMaximumIntegerDigits(MaximumIntegerDigits);
					model.setRawValue(nf.format(value));
				} else {
					model.setRawValue(value.toString());
				}
				valueString = model.encode();
				break;
			default:
				throw new IllegalArgumentException("Not Support");
			}
		}
		
		//获取文件描述的字段是否需要填充
		boolean isFilling = column.isFilling();
		//获取文件描述的字段是否填补空格
		boolean recruitBlank = column.isRecruitBlank();
		// Without filling, the length and alignment settings are ignored and the text is returned
		// as is.
		if (!isFilling) {
			return valueString;
		}
		
		//如果字段需要填充，而字段位置不明，则抛出异常
		FileParserColumn.Align columnAlign = column.getAlign();
		if (columnAlign == null) {
			throw new IllegalStateException("filling is true, please specify the align");
		}
		//如果字段需要填充，则填充对象的长度必须大于0
		int length = column.getLength();
		if (length <= 0) {
			throw new IllegalStateException("filling is true, length must large that 0");
		}
		//recruitBlank为true时不做填充
		if (recruitBlank) {
			// recruitBlank skips padding, but only after the alignment and length checks above, so
			// those must still be valid when it is set.
			return valueString;
		}
		
		//如果字段靠左对齐，则按左对齐将字符串补齐到length的长度
		if (columnAlign == FileParserColumn.Align.LEFT) {
			return StringUtil.fillCharCharacter(valueString, ' ', length, StringUtil.Align.LEFT);
		} else if (columnAlign == FileParserColumn.Align.RIGHT) {
			//如果字段靠右对齐，则按右对齐将字符串补齐到length的长度
			return StringUtil.fillCharCharacter(valueString, ' ', length, StringUtil.Align.RIGHT);
		} else {
			// An alignment other than LEFT or RIGHT leaves the text unpadded.
			return valueString;
		}
	}
}
