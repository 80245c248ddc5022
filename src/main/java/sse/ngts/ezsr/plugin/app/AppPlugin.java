/*
 * Plugin lifecycle hooks that talk to the app only through chain events: init registers an
 * AppHandlerImpl, and start and exit each fire one event that this handler turns into
 * HQCheckDaemon calls.
 */
package sse.ngts.ezsr.plugin.app;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Handler;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.plugin.Plugin;
import sse.ngts.common.core.plugin.PluginManager;
import sse.ngts.ezsr.core.chain.EzSREID;

/**
 * Registers the app event handler. Start starts the no-new-quotes check (HQCheckDaemon), exit
 * stops it.
 */
public class AppPlugin implements Plugin {


	public void exit() {
		ChainServiceImpl.getInstance().getChain().fireEvent(new SimpleEvent(EzSREID.EID_APP_HQ_CHECK_STOP, null, null, null));
	}

	public void init() {
		// Must be registered before start or exit fire, because AppHandlerImpl handles both events
		// they send.
		Handler handler = new AppHandlerImpl();
		PluginManager.getInstance().getHandlerMgr()
				.registerHandler("EzSRAppPlugin-Handler", handler);
	}

	public void start() {
		ChainServiceImpl.getInstance().getChain().fireEvent(new SimpleEvent(EzSREID.EID_APP_HQ_CHECK_TIMEOUT, null, null, null));
	}

}
