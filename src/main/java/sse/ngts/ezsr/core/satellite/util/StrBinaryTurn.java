package sse.ngts.ezsr.core.satellite.util;

/**
 * 模板中分隔符以8位二进制串保存，如 "01111100" 为 "|"，"00000001" 为 SOH
 */
public class StrBinaryTurn {

	private StrBinaryTurn() {
	}

	/** 每8位二进制转为一个字符 */
	public static String BinstrToStr(String binStr) {
		StringBuilder sb = new StringBuilder();
		String s = binStr.trim();
		for (int i = 0; i + 8 <= s.length(); i += 8) {
			sb.append(BinstrToChar(s.substring(i, i + 8)));
		}
		return sb.toString();
	}

	/** 一个二进制串转为字符 */
	public static char BinstrToChar(String binStr) {
		return (char) Integer.parseInt(binStr.trim(), 2);
	}
}
