/*
 * Singleton that finds Plugin implementations with ServiceLoader, initializes each as found and
 * keeps it in a list, then starts or stops them all in that same order. The HandlerMgr field is
 * only stored and returned here.
 */
package sse.ngts.common.core.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.HandlerMgr;

/**
 * 插件管理：插件由META-INF/services/sse.ngts.common.core.plugin.Plugin列出
 */
public class PluginManager {

	private static Logger log = Logger.getLogger(PluginManager.class);
	private static final PluginManager instance = new PluginManager();

	private HandlerMgr handlerMgr;
	private final List<Plugin> plugins = new ArrayList<Plugin>();

	public static PluginManager getInstance() {
		return instance;
	}

	public HandlerMgr getHandlerMgr() {
		return handlerMgr;
	}

	public void setHandlerMgr(HandlerMgr handlerMgr) {
		this.handlerMgr = handlerMgr;
	}

	public synchronized void init() {
		// Each call loads new instances and appends them; if one init throws, the loop stops,
		// plugins already added stay and later ones are not loaded.
		for (Plugin plugin : ServiceLoader.load(Plugin.class)) {
			log.info("init plugin " + plugin.getClass().getName());
			plugin.init();
			plugins.add(plugin);
		}
	}

	public void startPlugins() {
		for (Plugin plugin : plugins) {
			plugin.start();
		}
	}

	public void stopPlugins() {
		// Stops in startup order, not in reverse.
		for (Plugin plugin : plugins) {
			plugin.exit();
		}
	}
}
