/*
 * Abstract program lifecycle of init with arguments, start and exit with a status, plus settable
 * name and version; version has no getter.
 */
package sse.ngts.common.core.framework;

public abstract class Application {

	private String name;
	private String version;

	public abstract void init(String[] args);

	public abstract void start();

	public abstract void exit(int status);

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
