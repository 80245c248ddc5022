package sse.ngts.common.core.plugin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sse.ngts.common.core.framework.chain.HandlerMgr;

public class PluginManagerTest {

	/** 由src/test/resources/META-INF/services登记，供发现测试用 */
	public static class RecordingPlugin implements Plugin {
		static volatile boolean inited;
		static volatile boolean started;

		public void init() {
			inited = true;
		}

		public void start() {
			started = true;
		}

		public void exit() {
		}
	}

	@Test
	public void pluginsListedAsServicesAreFoundInitedAndStarted() {
		PluginManager pm = PluginManager.getInstance();
		pm.setHandlerMgr(HandlerMgr.getInstance());
		pm.init();
		pm.startPlugins();
		assertTrue(RecordingPlugin.inited);
		assertTrue(RecordingPlugin.started);
	}
}
