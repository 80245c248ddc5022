/*
 * Singleton that reports the Implementation-Version of this class's package, as read from the jar
 * manifest.
 */
package sse.ngts.common.core;

/**
 * 版本号：取自jar清单的Implementation-Version
 */
public class Version {

	private static final Version instance = new Version();

	public static Version getInstance() {
		return instance;
	}

	public String getVersionAttr() {
		// Null when the manifest has no such attribute.
		return Version.class.getPackage().getImplementationVersion();
	}
}
