/*
 * On init, creates one TCPMarketHandlerImpl and registers it with the plugin manager's handler
 * registry under a fixed name; start and exit do nothing.
 */
package sse.ngts.ezsr.plugin.tcp;

import sse.ngts.common.core.framework.chain.Handler;
import sse.ngts.common.core.plugin.Plugin;
import sse.ngts.common.core.plugin.PluginManager;

/**
 * 注册socket handler   
 */
public class TCPMarketPlugin implements Plugin {

	public void exit() {
		
	}

	public void init() {
		 Handler handler = new TCPMarketHandlerImpl();
		 PluginManager.getInstance().getHandlerMgr().registerHandler("EzSRTCPMarketPlugin-Handler",handler);
		
	}

	public void start() {
		
	}

}
