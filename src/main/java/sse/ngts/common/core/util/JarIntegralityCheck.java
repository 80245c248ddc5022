/*
 * Singleton that opens each configured jar with verification on and reads every entry to its end,
 * since JarFile checks signed entries only as they are read. It stops at the first failing jar and
 * returns its path and error message; an empty list returns null.
 */
package sse.ngts.common.core.util;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * jar完整性检查：每个列出的jar须存在，且每个条目都能完整读出并通过校验
 */
public class JarIntegralityCheck {

	private static final JarIntegralityCheck instance = new JarIntegralityCheck();
	private String[] jars = new String[0];

	public static JarIntegralityCheck getInstance() {
		return instance;
	}

	public void setJars(String[] jars) {
		this.jars = jars;
	}

	/** 全部通过返回null，否则返回出错信息 */
	public String executeCheck() {
		for (String jar : jars) {
			try {
				JarFile jarFile = new JarFile(jar, true);
				try {
					byte[] buf = new byte[8192];
					for (Enumeration<JarEntry> en = jarFile.entries(); en.hasMoreElements();) {
						InputStream in = jarFile.getInputStream(en.nextElement());
						try {
							// The bytes are discarded; reading through is what makes a tampered or
							// truncated entry throw.
							while (in.read(buf) != -1) {
							}
						} finally {
							in.close();
						}
					}
				} finally {
					jarFile.close();
				}
			} catch (Exception e) {
				return jar + " : " + e.getMessage();
			}
		}
		return null;
	}
}
