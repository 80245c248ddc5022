package sse.ngts.common.plugin.fileparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sse.ngts.common.plugin.fileparser.flg.FlgFileService;

public class FlgFileServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void flgWrittenForAFileIsAcceptedAndRefusedOnceTheFileChanges() throws Exception {
		File data = tmp.newFile("data.txt");
		Files.write(data.toPath(), "a|1\nb|2\n\nc|3\n".getBytes("UTF-8"));
		FlgFileService service = FileParserServiceFactory.getInstance()
				.createDefaultFlgFileService(data.getPath());
		service.createFlgFile();

		String stamp = new SimpleDateFormat("yyyyMMdd|HHmmss").format(new Date(data.lastModified()));
		String flg = new String(Files.readAllBytes(new File(tmp.getRoot(), "data.flg").toPath()), "UTF-8");
		// 空行不计数；末尾为空的保留字段
		assertEquals("data.txt|13|" + stamp + "|3|ba8a36f947125d385559624754c79d6b|\n", flg);
		assertTrue(service.checkFlgFile());

		FileWriter out = new FileWriter(data, true);
		try {
			out.write("d|4\n");
		} finally {
			out.close();
		}
		try {
			service.checkFlgFile();
			fail("changed file accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("The MD5"));
		}
	}

	/** 只换文件名自己的扩展名：目录名里的点不算，没有扩展名就加上 .flg */
	@Test
	public void flgOfANameWithoutExtensionInADottedFolderStandsBesideIt() throws Exception {
		File data = new File(tmp.newFolder("v1.0"), "data");
		Files.write(data.toPath(), "a|1\n".getBytes("UTF-8"));
		FlgFileService service = FileParserServiceFactory.getInstance()
				.createDefaultFlgFileService(data.getPath());
		service.createFlgFile();
		assertTrue(new File(data.getParentFile(), "data.flg").exists());
		assertTrue(service.checkFlgFile());
	}
}
