/*
 * Plugin entry point: init registers a new MktdtHandlerImpl with the handler manager under a fixed
 * name, while start and exit do nothing.
 */
package sse.ngts.ezsr.plugin.mktdtFile;

import sse.ngts.common.core.framework.chain.Handler;
import sse.ngts.common.core.plugin.Plugin;
import sse.ngts.common.core.plugin.PluginManager;

/**
 * <p>功能说明：Mktdt插件插件的的插件入口</p>
 */
public class MktdtPlugin implements Plugin {

	public void exit() {
		// just do nothing
	}

	public void init() {
		Handler handler = new MktdtHandlerImpl();
		PluginManager.getInstance().getHandlerMgr().registerHandler("EzSRMktdtPlugin-Handler",
				handler);
	}

	public void start() {
		// just do nothing
	}
}
