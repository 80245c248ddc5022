/*
 * Converts bytes to uppercase hex, two characters each; null gives an empty string.
 */
package sse.ngts.common.core.util;

public class HexUtils {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/** 字节数组转为十六进制串，如{0x0A,0x1B}为"0A1B" */
	public static String byteArrayToHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift drops sign extension: byte -1 gives F and F.
			sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}
}
