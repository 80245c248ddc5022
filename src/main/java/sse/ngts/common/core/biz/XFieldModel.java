/*
 * Parses a format string such as C8 or N12(2) into text-or-number, maximum width and decimal
 * places, then converts field values in both directions. decode trims the text and, for numbers,
 * builds a BigDecimal at the declared scale. encode re-runs decode on the stored raw text, checks
 * the width and can pad with spaces. A value given to setRawValue therefore shows in getRealValue
 * only after decode or encode runs.
 */
package sse.ngts.common.core.biz;

import java.math.BigDecimal;
import java.math.RoundingMode;

import sse.ngts.common.core.util.StringUtil;

/**
 * 按格式描述串读写的字段：Cn 为最长n位的文本，Nn(d) 为最长n位、d位小数的数字(无(d)时为整数)。
 * filling为true时encode用空格填充到n位(文本左对齐，数字右对齐)
 */
public class XFieldModel {

	private boolean number;

	private int length;

	private int scale;

	private boolean filling;

	private String rawValue;

	private Object realValue;

	public XFieldModel(String xtype, boolean filling) {
		// Example: N12(2) gives number=true, length=12, scale=2; a lowercase letter or missing
		// digits is rejected.
		if (xtype == null || !xtype.matches("[CN]\\d+(\\(\\d+\\))?")) {
			throw new IllegalArgumentException("Not support xtype:" + xtype);
		}
		this.number = xtype.charAt(0) == 'N';
		int p = xtype.indexOf('(');
		this.length = Integer.parseInt(xtype.substring(1, p < 0 ? xtype.length() : p));
		this.scale = p < 0 ? 0 : Integer.parseInt(xtype.substring(p + 1, xtype.length() - 1));
		this.filling = filling;
	}

	/**
	 * 解析文件中的字段值
	 */
	public void decode(String value) {
		rawValue = value == null ? "" : value.trim();
		if (!number) {
			realValue = rawValue;
		} else {
			// Empty text decodes as zero at the scale (0.00 for scale 2); 1.005 under N5(2) rounds
			// half up to 1.01.
			realValue = rawValue.length() == 0 ? BigDecimal.ZERO.setScale(scale)
					: new BigDecimal(rawValue).setScale(scale, RoundingMode.HALF_UP);
		}
	}

	/**
	 * 生成写入文件的字段值
	 */
	public String encode() {
		decode(rawValue);
		String value = number ? ((BigDecimal) realValue).toPlainString() : (String) realValue;
		// The width counts sign and decimal point, so 1.01 uses 4 of 5.
		if (value.length() > length) {
			throw new IllegalStateException("value[" + value + "] is longer than " + length);
		}
		if (!filling) {
			return value;
		}
		return StringUtil.fillCharCharacter(value, ' ', length, number ? StringUtil.Align.RIGHT : StringUtil.Align.LEFT);
	}

	public Object getRealValue() {
		return realValue;
	}

	public void setRawValue(String rawValue) {
		this.rawValue = rawValue;
	}
}
