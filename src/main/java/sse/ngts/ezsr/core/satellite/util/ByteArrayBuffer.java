package sse.ngts.ezsr.core.satellite.util;

/**
 * 字节数组的查找、截取与拼接
 */
public class ByteArrayBuffer {

	private ByteArrayBuffer() {
	}

	/** pat 在 src 中第一次出现的位置，没有时返回-1 */
	public static int fixByteOffset(byte[] src, byte[] pat) {
		for (int i = 0; i <= src.length - pat.length; i++) {
			if (matchAt(src, pat, i)) {
				return i;
			}
		}
		return -1;
	}

	/** pat 在 src 中最后一次出现的位置，没有时返回-1 */
	public static int fixByteLastOffset(byte[] src, byte[] pat) {
		for (int i = src.length - pat.length; i >= 0; i--) {
			if (matchAt(src, pat, i)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean matchAt(byte[] src, byte[] pat, int off) {
		for (int j = 0; j < pat.length; j++) {
			if (src[off + j] != pat[j]) {
				return false;
			}
		}
		return true;
	}

	/** 截取 src 中从 off 开始的 len 个字节 */
	public static byte[] toByteArray(byte[] src, int off, int len) {
		byte[] result = new byte[len];
		System.arraycopy(src, off, result, 0, len);
		return result;
	}

	/** 拼接 a 中的一段与 b 中的一段 */
	public static byte[] toByteArray(byte[] a, int aOff, int aLen, byte[] b, int bOff, int bLen) {
		byte[] result = new byte[aLen + bLen];
		System.arraycopy(a, aOff, result, 0, aLen);
		System.arraycopy(b, bOff, result, aLen, bLen);
		return result;
	}
}
