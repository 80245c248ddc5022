/*
 * Singleton that holds one Application and forwards exit requests to it.
 */
package sse.ngts.common.core.framework;

/**
 * 持有运行中的应用，退出时交给它
 */
public class RuntimeManager {

	private static final RuntimeManager instance = new RuntimeManager();
	private Application application;

	public static RuntimeManager getInstance() {
		return instance;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * setApplication must come first; with no application set this call throws
	 * NullPointerException.
	 */
	public void exitApplication(int status) {
		application.exit(status);
	}
}
