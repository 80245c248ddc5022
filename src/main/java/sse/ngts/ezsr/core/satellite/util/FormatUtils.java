/*
 * Turns values from XML template field nodes into fixed-width text, using each node's type, length
 * and optional scale attributes. singleFieldString joins the values that its child nodes yield and
 * hands them to formatSingleField, which picks a formatter by type. CL and CR cut or pad text,
 * left- or right-aligned, measured in encoded bytes. NL and NR do the same for numbers measured in
 * characters, with scale choosing decimal rounding. Padding is always spaces, and numbers too wide
 * for the field become nines.
 */
package sse.ngts.ezsr.core.satellite.util;

import java.math.BigDecimal;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Element;

import sse.ngts.ezsr.core.cache.MarketZone;
import sse.ngts.ezsr.core.template.TemplateNodeParser;

/**
 * 数据格式化 Utils
 */
public class FormatUtils {

	private final static Logger log = Logger.getLogger(FormatUtils.class);
	private final static char emptyChar = ' ';


	@SuppressWarnings("unchecked")
	public static String singleFieldString(Element fieldnode, MarketZone marketZone, String encode) throws Exception {
		TemplateNodeParser parser = TemplateNodeParser.getInstance();

		Iterator<Element> it = fieldnode.elementIterator();
		String value = "";
		while (it.hasNext()) {
			Element e = it.next();
			String secondLeverVal = parser.getValuefromSecondLeverNode(e, marketZone);
			if (secondLeverVal != null) {
				value += secondLeverVal;
			}
		}

		return formatSingleField(fieldnode, value, encode);

	}

	public static String formatSingleField(Element fieldnode, String value, String encode) throws Exception {
		String result = null;
		String datatype = fieldnode.attributeValue("type");
		// A missing or non-numeric length attribute makes Integer.valueOf throw before any
		// formatting.
		int length = Integer.valueOf(fieldnode.attributeValue("length")).intValue();

		// Empty input gives spaces whatever the type, e.g. length 4 gives four spaces.
		if (value == null || value.isEmpty()) {
			return stringFormatLeftSide("", length, encode);
		}

		if ("CL".equals(datatype)) {
			result = stringFormatLeftSide(value, length, encode);
		} else if ("NR".equals(datatype)) {
			Attribute attribute = fieldnode.attribute("scale");
			
			if (attribute != null) {
				// With a scale, the value must parse as a BigDecimal; a parse failure is only
				// logged, and null is returned.
				int scale = Integer.valueOf(attribute.getValue()).intValue();
				try {
					result = bigDecimalFormatRightSide(new BigDecimal(value), length, scale);
				} catch (Exception e) {
					log.error("bigDecimalFormat exception: ", e);
				}
				
			} else {
				result = bigIntegerFormatRightSide(value, length);
			}
		} else if ("CR".equals(datatype)) {
			result = stringFormatRightSide(value, length, encode);
		} else if ("NL".equals(datatype)) {
			Attribute attribute = fieldnode.attribute("scale");
			if (attribute != null) {
				int scale = Integer.valueOf(attribute.getValue()).intValue();
				try {
					result = bigDecimalFormatLeftSide(new BigDecimal(value), length, scale);
				} catch (Exception e) {
					log.error("bigDecimalFormatLeftSide exception: ", e);
				}
			} else {
				result = bigIntegerFormatLeftSide(value, length);
			}
		}

		// Types other than CL, NR, CR and NL leave result null.
		return result;
	}


	public static String stringFormatLeftSide(String input, int maxlength, String msgEncoding) throws Exception {
		int inputLength = 0;

		inputLength = input.getBytes(msgEncoding).length;

		// The length test counts bytes in the encoding: overlong text loses characters until it
		// fits. Padding also counts bytes: "中" in UTF-8 with width 5 gets 2 spaces.
		if (inputLength > maxlength) {
			while (input.getBytes(msgEncoding).length > maxlength)
				input = input.substring(0, input.length() - 1);
			return formatLeftSide(input, maxlength, input.getBytes(msgEncoding).length);
		} else {
			return formatLeftSide(input, maxlength, inputLength);
		}
	}

	/**
	 * Same byte-based cutting as stringFormatLeftSide, but the padding goes in front.
	 */
	public static String stringFormatRightSide(String input, int maxlength, String msgEncoding) throws Exception {
		int inputLength = 0;
		inputLength = input.getBytes(msgEncoding).length;

		if (inputLength > maxlength) {
			while (input.getBytes(msgEncoding).length > maxlength)
				input = input.substring(0, input.length() - 1);
			return formatRightSide(input, maxlength, input.getBytes(msgEncoding).length);
		} else {
			return formatRightSide(input, maxlength, inputLength);
		}
	}

	/**
	 * Integer formats do not parse the input; they count characters, and text wider than the field
	 * becomes all nines, e.g. "12345" at width 3 gives "999".
	 */
	public static String bigIntegerFormatLeftSide(String input, int maxlength) {
		int inputLength = 0;
		inputLength = input.length();

		if (inputLength > maxlength) {
			input = "";
			for (int i = 0; i < maxlength; i++) {
				input += "9";
			}
			return input;
		} else {
			return formatLeftSide(input, maxlength, inputLength);
		}

	}

	public static String bigIntegerFormatRightSide(String input, int maxlength) {
		int inputLength = 0;
		inputLength = input.length();

		if (inputLength > maxlength) {
			input = "";
			for (int i = 0; i < maxlength; i++) {
				input += "9";
			}
			return input;
		} else {
			return formatRightSide(input, maxlength, inputLength);
		}
	}

	public static String bigDecimalFormatRightSide(BigDecimal input, int maxlength, int scale) {
		int inputLength = 0;

		// Rounds half up to scale digits first: 12.345 with scale 2 gives "12.35", five
		// characters, which at width 8 becomes "   12.35".
		String out = input.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();

		inputLength = out.length();

		// Overflow fills the integer part with maxlength - scale - 1 nines, keeping one place for
		// the point: width 6, scale 2 gives "999.99". The sign of a negative input is not kept.
		if (inputLength > maxlength) {
			out = "";
			for (int i = 0; i < maxlength - scale - 1; i++) {
				out += "9";
			}
			out += ".";
			for (int i = 0; i < scale; i++) {
				out += "9";
			}
			return out;
		} else {
			return formatRightSide(out, maxlength, inputLength);
		}
	}

	public static String bigDecimalFormatLeftSide(BigDecimal input, int maxlength, int scale) {
		int inputLength = 0;

		String out = input.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();

		inputLength = out.length();

		// Same nines fill as the right-aligned form, e.g. width 5, scale 1 gives "999.9".
		if (inputLength > maxlength) {
			out = "";
			for (int i = 0; i < maxlength - scale - 1; i++) {
				out += "9";
			}
			out += ".";
			for (int i = 0; i < scale; i++) {
				out += "9";
			}
			return out;
		} else {
			return formatLeftSide(out, maxlength, inputLength);
		}
	}

	/**
	 * Appends maxlength - inputLength spaces; when the input already fills or exceeds the width,
	 * nothing is added.
	 */
	private static String formatLeftSide(String input, int maxlength, int inputLength) {
		StringBuilder out = new StringBuilder(input);

		for (int i = maxlength - inputLength; i > 0; i--) {
			out.append(emptyChar);
		}

		return out.toString();
	}

	/**
	 * Prepends the same count of spaces. inputLength comes from the caller, so strings are
	 * measured in bytes and numbers in characters.
	 */
	private static String formatRightSide(String input, int maxlength, int inputLength) {
		StringBuilder out = new StringBuilder(input);

		for (int i = maxlength - inputLength; i > 0; i--) {
			out.insert(0, emptyChar);
		}

		return out.toString();
	}

}
