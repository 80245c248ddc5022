/*
 * Loads the error-code file into EzSRErrConfig, checks the two codes it holds, then writes a new
 * FtErrData through update and reloads the file. The reloaded data must carry the new version and
 * only the single new code, which shows that update replaces the stored list instead of adding to
 * it.
 */
package sse.ngts.ezsr.core.config;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;

import sse.ngts.common.plugin.ftconn.FtErrData;
import sse.ngts.common.plugin.ftconn.FtRefErrCodTblData;

/**
 * cfg/errors.xml 读入 FtErrData 并由其写回; 测试后还原该文件
 */
public class EzSRErrConfigTest {

	private final Path errorsXml = Paths.get("cfg/errors.xml");
	/**
	 * Read in the constructor; JUnit builds one instance per test, so each test captures the file
	 * as it was before that test ran.
	 */
	private final byte[] saved;

	public EzSRErrConfigTest() throws Exception {
		saved = Files.readAllBytes(errorsXml);
	}

	@After
	public void tearDown() throws Exception {
		Files.write(errorsXml, saved);
	}

	@Test
	public void loadsAndUpdatesErrorCodes() throws Exception {
		EzSRErrConfig config = EzSRErrConfig.getInstance();
		config.load();
		assertEquals(2, config.getErrData().getRefErrCodTblDataList().size());
		assertEquals(4050, config.getErrData().getRefErrCodTblDataList().get(0).getErrorCode());

		FtErrData data = new FtErrData();
		data.setVersion(new byte[] { 1, 2 });
		FtRefErrCodTblData code = new FtRefErrCodTblData();
		code.setErrorCode(4059);
		code.setErrorCodeTxt("读文件错误".getBytes());
		data.addErrCode(code);
		config.update(data);

		config.load();
		// The two version bytes are read big-endian: 1 * 256 + 2 = 258.
		assertEquals(258, config.getVersion()[0] * 256 + config.getVersion()[1]);
		assertEquals(1, config.getErrData().getRefErrCodTblDataList().size());
		// The stored text bytes are trimmed before comparison with the original text.
		assertEquals("读文件错误", new String(config.getErrData().getRefErrCodTblDataList().get(0).getErrorCodeTxt()).trim());
	}
}
