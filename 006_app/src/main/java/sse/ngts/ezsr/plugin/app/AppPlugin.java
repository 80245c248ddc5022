package sse.ngts.ezsr.plugin.app;

import sse.ngts.common.core.framework.chain.Handler;
import sse.ngts.common.core.plugin.Plugin;
import sse.ngts.common.core.plugin.PluginManager;

/**
 * Registers the app event handler. Start and exit do nothing.
 */
public class AppPlugin implements Plugin {


	public void exit() {
		
	}

	public void init() {
		Handler handler = new AppHandlerImpl();
		PluginManager.getInstance().getHandlerMgr()
				.registerHandler("EzSRAppPlugin-Handler", handler);
	}

	public void start() {
	}

}
