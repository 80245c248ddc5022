/*
 * Helpers for splitting on a literal delimiter and for padding to a width.
 */
package sse.ngts.common.core.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具
 */
public class StringUtil {

	public enum Align {
		LEFT, RIGHT
	}

	/**
	 * 按分隔符(非正则)拆分，保留末尾的空字段
	 */
	public static String[] split(String str, String delimiter) {
		if (str == null || delimiter == null || delimiter.length() == 0) {
			// Null input or an empty delimiter gives null, not an array.
			return null;
		}
		List<String> list = new ArrayList<String>();
		int start = 0;
		int pos;
		// Example: "a,,b," split on "," gives "a", "", "b", "", keeping the trailing empty piece
		// that String.split drops; an empty string gives one empty piece.
		while ((pos = str.indexOf(delimiter, start)) >= 0) {
			list.add(str.substring(start, pos));
			start = pos + delimiter.length();
		}
		list.add(str.substring(start));
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 用字符c填充到length长度：LEFT左对齐(右补)，RIGHT右对齐(左补)；超长时原样返回
	 */
	public static String fillCharCharacter(String str, char c, int length, Align align) {
		String value = str == null ? "" : str;
		// RIGHT pads on the left, so 7 at width 3 becomes two spaces then 7; null pads as empty.
		return align == Align.RIGHT ? StringUtils.leftPad(value, length, c) : StringUtils.rightPad(value, length, c);
	}
}
