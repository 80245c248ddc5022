/*
 * Computes the MD5 digest of a whole file, streamed in 8 KB blocks, as lowercase hex.
 */
package sse.ngts.common.core.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5Util {

	/**
	 * 文件内容的MD5，32位小写十六进制
	 */
	public static String getFileMD5String(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
		} finally {
			// Closing in finally releases the file even when a read throws.
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest()) {
			// Masking with 0xff prints byte -1 as ff rather than a sign-extended value; 16 bytes
			// give 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
