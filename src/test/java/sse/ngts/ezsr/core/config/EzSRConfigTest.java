/*
 * Checks that EzSRConfig reads the Chinese titles from the GB2312-encoded ini file unchanged. A
 * second test saves one setting through each config singleton and then uses the held helper to
 * check that neither ini file is still open in this process. The files' bytes are read beforehand
 * and written back afterwards, so the saves do not change the checked-in configuration.
 */
package sse.ngts.ezsr.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * cfg/ezsr.ini 以 gb2312 保存, 中文设置原样读出
 */
public class EzSRConfigTest {

	@Test
	public void readsGb2312Ini() throws Exception {
		// init has to run before the getters, which read the values it loaded.
		EzSRConfig.getInstance().init();
		assertEquals("EzSR", EzSRConfig.getInstance().getAppTitle());
		assertEquals("测试环境", EzSRConfig.getInstance().getHightlightTitle());
	}

	/** 保存设置后两个 ini 文件不再被本进程打开, 测试后还原 */
	@Test
	public void savingSettingsReleasesTheFiles() throws Exception {
		Path ini = Paths.get("cfg/ezsr.ini"), user = Paths.get("cfg/EzSRUser.ini");
		// The original bytes are kept so the finally block can restore both files even when an
		// assert fails.
		byte[] iniBytes = Files.readAllBytes(ini), userBytes = Files.readAllBytes(user);
		try {
			EzSRConfig.getInstance().saveProperty("appTitle", "EzSR");
			EzSRUserConfig.getInstance().saveBackupPath("data");
			assertFalse(held(ini.toFile()));
			assertFalse(held(user.toFile()));
		} finally {
			Files.write(ini, iniBytes);
			Files.write(user, userBytes);
		}
	}

	/** 本进程是否有打开 file 的句柄 (Linux 的 /proc/self/fd) */
	public static boolean held(File file) throws Exception {
		// The links under /proc/self/fd resolve to canonical absolute paths, so the target is made
		// canonical before the comparison.
		Path target = file.getCanonicalFile().toPath();
		DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"));
		try {
			for (Path fd : fds) {
				try {
					// Only a symlink that resolves to exactly the target counts; the first match
					// ends the scan with true.
					if (Files.readSymbolicLink(fd).equals(target))
						return true;
				} catch (Exception e) {
					// 遍历时已关闭的句柄
				}
			}
			return false;
		} finally {
			// Closes the directory stream on every path out, including the early return.
			fds.close();
		}
	}
}
