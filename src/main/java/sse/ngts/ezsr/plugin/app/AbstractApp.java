/*
 * Drives the application's start-up and shutdown. init prepares the plugin framework and event
 * chain, lets the subclass do its own setup, then fires chain events to apply a skin and build the
 * main window around a MainPanel. start launches the plugins and finishes the panel, and exit
 * announces shutdown on the chain before ending the JVM. Each step reaches the rest of the program
 * by firing SimpleEvents on the ChainServiceImpl chain. init must finish before start, because
 * start uses the pluginManager and mainPanel fields that init fills.
 */
package sse.ngts.ezsr.plugin.app;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

import sse.ngts.common.core.Version;
import sse.ngts.common.core.framework.Application;
import sse.ngts.common.core.framework.RuntimeManager;
import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.HandlerMgr;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.plugin.PluginManager;
import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRConfig;
import sse.ngts.ezsr.plugin.view.ui.MainPanel;

/**
 * 需要子类实现的内容
 * 				处理jar包文件
 * 				处理config文件
 * 				处理菜单栏文件
 */
public abstract class AbstractApp extends Application {
	private static Logger log = Logger.getLogger(AbstractApp.class);
	private PluginManager pluginManager;
	private MainPanel mainPanel;

	@Override
	public void init(String[] args) {
			// The order matters: events fired by the subclass need the chain built by
			// initPluginManager, handleAttribute reads the config the subclass loads in
			// initialise, and initUIManager passes the name set by handleAttribute as the window
			// title.
			try {
				initPluginManager();
				initialise();
				installSkin();
				handleAttribute();
				initUIManager();
			} catch (Exception e) {
				// A failure in any step above shows an error dialog, logs it and asks the runtime
				// to exit with status 1 instead of rethrowing.
				ErrorInfo ef = new ErrorInfo("Error", "configure file init failed " + e.getMessage(), null, null, new Exception(e.getMessage()),
						Level.SEVERE, null);
				JXErrorPane.showDialog(null, ef);
				log.error("exit due to " + ef.getBasicErrorMessage(), e);
				RuntimeManager.getInstance().exitApplication(1);
			}
	}

	private void installSkin() {
		log.info("install skin");
		Map map = new HashMap();
		map.put("skin.type", "null");
		Event event = new SimpleEvent(101000004, map, null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
	}

	private void initPluginManager() {
		log.info(" start to initialize plugins");
		pluginManager = PluginManager.getInstance();
		pluginManager.setHandlerMgr(HandlerMgr.getInstance());
		ChainServiceImpl.getInstance().initAsyncChain(4);
		pluginManager.init();
		HandlerMgr.getInstance().outputChainInfo();
	}

	protected abstract void initialise() throws Exception;

	private void initUIManager() {
		mainPanel = new MainPanel();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("app.name", "EzSR");
		map.put("app.title", getName());
		map.put("app.panel", mainPanel);
		map.put("statusbar.visable", true);
		Event event = new SimpleEvent(101000003, map, null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
		// The panel is initialised only after the event carrying it under "app.panel" has been
		// fired on the chain.
		mainPanel.init();
		UIManager.getInstance().getFrame().setMinimumSize(new Dimension(800,500));
	}

	private void handleAttribute() {
		setName(EzSRConfig.getInstance().getAppTitle());
		setVersion(Version.getInstance().getVersionAttr());
	}

	public void start() {
		log.info("start to run app");
		pluginManager.startPlugins();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("app.name", "EzSR");
		Event event = new SimpleEvent(101000002, map, null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
		mainPanel.postInit();
	}

	public void exit(int status) {
		log.info("start to exit app");
		Event eve = new SimpleEvent(EzSREID.EID_APP_EXIT,null,null,"");
		ChainServiceImpl.getInstance().getChain().fireEvent(eve);
		log.info("App exit with code " + status);
		// Status 0 stops the plugins before the exit event and the JVM exit, and status 1 skips
		// stopping them. Any other status only fires EID_APP_EXIT and logs, so the JVM keeps
		// running.
		switch (status) {
		case 0:
			pluginManager.stopPlugins();
			handleExit();
			System.exit(0);
			break;
		case 1:
			handleExit();
			System.exit(1);
			break;
		}
	}
	private void handleExit() {
		Event eve = new SimpleEvent(EzSREID.EID_APP_HANDLE_EXIT,null,null,null);
		ChainServiceImpl.getInstance().getChain().fireEvent(eve);
	}
}
