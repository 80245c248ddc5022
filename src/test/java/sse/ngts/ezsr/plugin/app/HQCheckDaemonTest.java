/*
 * Checks that the no-new-market-data watchdog started by AppPlugin stays quiet while an SR
 * multicast task keeps receiving files, and that it reports once the feed goes idle. The ini file
 * is rewritten only long enough for the config to load hqInterval = 1. A handler records every
 * event text. The receive task starts before the plugin, ten files arrive 300 ms apart, and the
 * test then waits for the alarm line.
 */
package sse.ngts.ezsr.plugin.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.HandlerMgr;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.common.core.plugin.PluginManager;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.satellite.SatelliteReceiveTest;
import stubs.feed.FeedSender;

/**
 * 无新行情检查(AppPlugin 启动): 运行中的 SR 组播任务收到文件时不报, 闲下来 hqInterval 秒后报
 */
public class HQCheckDaemonTest {

	/**
	 * The "1秒" in this text matches the hqInterval of 1 written below, so changing one means
	 * changing the other.
	 */
	private static final String LINE = "1秒之内未收到新行情数据";

	@Test
	public void srFilesKeepTheWatchdogQuietAndAnIdleTaskGetsTheLine() throws Exception {
		// hqInterval = 1 只在读配置时生效
		Path ini = Paths.get("cfg/EzSRUser.ini");
		byte[] saved = Files.readAllBytes(ini);
		try {
			// The regex accepts any digits after the key. The ISO-8859-1 round trip maps each byte
			// to one char and back, so the other content of the ini is written back byte for byte.
			// If the key is spaced differently, nothing is replaced and the configured interval
			// stays.
			Files.write(ini, new String(saved, StandardCharsets.ISO_8859_1).replaceAll("hqInterval = \\d+", "hqInterval = 1")
					.getBytes(StandardCharsets.ISO_8859_1));
			EzSRUserConfig.getInstance().init();
		} finally {
			// The original bytes go back even if init throws. The 1-second interval survives only
			// in the loaded config.
			Files.write(ini, saved);
		}
		ChainServiceImpl.getInstance().initAsyncChain(1);
		// The handler appends on the chain's thread while the test thread reads, so the list has
		// to be safe for concurrent use.
		final List<String> seen = new CopyOnWriteArrayList<String>();
		HandlerMgr.getInstance().registerHandler("seen", new SimpleHandler() {
			@Override
			public boolean processEvent(Event event) throws Exception {
				seen.add(event.getTxt());
				return true;
			}
		});
		// 任务先于插件启动, 如程序中那样
		SatelliteReceiveTest.start("SR组播", Files.createTempDirectory("sr-hq").toFile());
		PluginManager.getInstance().setHandlerMgr(HandlerMgr.getInstance());
		AppPlugin plugin = new AppPlugin();
		plugin.init();
		plugin.start();
		File in = Files.createTempDirectory("sr-in").toFile();
		FeedSender sender = new FeedSender("127.0.0.1", "239.1.1.1", 30001, 1024);
		// Files arrive 300 ms apart, below the 1-second interval, for about 3 seconds, so the
		// watchdog must not fire during this loop.
		for (int i = 0; i < 10; i++) {
			sender.sendFile(SatelliteReceiveTest.input(in, i + ".txt", 100), 100);
			Thread.sleep(300);
		}
		sender.close();
		assertFalse(seen.toString(), seen.contains(LINE));

		// Polls at most 30 times at 100 ms, about 3 seconds after the last file, and stops as soon
		// as the line appears.
		for (int i = 0; i < 30 && !seen.contains(LINE); i++)
			Thread.sleep(100);
		// Shutdown comes before the last assertion, so the plugin and task are stopped even when
		// the line never came.
		plugin.exit();
		TaskManager.getInstance().stop("SR组播");
		assertTrue(seen.toString(), seen.contains(LINE));
	}
}
