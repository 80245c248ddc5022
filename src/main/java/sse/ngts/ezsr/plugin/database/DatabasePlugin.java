/*
 * Registers one DataBaseHandlerImpl under a fixed name with the plugin manager's handler registry
 * on init, while start and exit do nothing.
 */
package sse.ngts.ezsr.plugin.database;

import sse.ngts.common.core.framework.chain.Handler;
import sse.ngts.common.core.plugin.Plugin;
import sse.ngts.common.core.plugin.PluginManager;

public class DatabasePlugin implements Plugin{

	public void exit() {
		
	}

	public void init() {
		Handler handler = new DataBaseHandlerImpl();
		PluginManager.getInstance().getHandlerMgr().registerHandler("EzSRDatabasePlugin-Handler", handler);
	}

	public void start() {
		
	}

}
