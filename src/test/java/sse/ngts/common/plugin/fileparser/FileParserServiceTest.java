package sse.ngts.common.plugin.fileparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sse.ngts.common.plugin.fileparser.codec.FileParserCodec;
import sse.ngts.common.plugin.fileparser.codec.FileParserUtil;
import sse.ngts.common.plugin.fileparser.model.FileParserColumn;
import sse.ngts.common.plugin.fileparser.service.FileParserService;

public class FileParserServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void loadEntity() throws Exception {
		FileParserEntityCache.getInstance().load("sse/ngts/common/plugin/fileparser/TradeSuite.xml");
	}

	private FileParserService service(File file) {
		return FileParserServiceFactory.getInstance().createFileParserService("trade", file.getPath());
	}

	@Test
	public void recordsWrittenAreReadBackAndTheirFlgChecks() throws Exception {
		File file = new File(tmp.getRoot(), "trades.txt");
		FileParserService service = service(file);
		service.create(Arrays.asList(new TradeRecord("600000", 100, "12.5"), new TradeRecord("600001", 7, "3")));

		// XField按两位小数写出
		assertEquals("600000,100,12.50\n600001,7,3.00\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertTrue(new File(tmp.getRoot(), "trades.flg").exists());
		assertTrue(service.isFlgReady());
		assertEquals(2, service.count());
		assertEquals(1, service.find("code", "600001").size());
		TradeRecord found = (TradeRecord) service.findOne("qty", 7);
		assertEquals("600001", found.getCode());
		assertEquals("3.00", found.getPrice());
		assertNull(service.findOne("qty", 8));
	}

	@Test
	public void aLineWithTheWrongFieldCountIsRefused() throws Exception {
		File file = tmp.newFile("bad.txt");
		Files.write(file.toPath(), "600000,100\n".getBytes("UTF-8"));
		try {
			service(file).listAll();
			fail("short line accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("parsed columnValues length"));
		}
	}

	@Test
	public void aFixedLengthLookupReadsAShortLastRecordAlone() throws Exception {
		// 每条记录 20 字节 (补齐的空格与换行在内), 末条未补齐也无换行
		File file = tmp.newFile("fixed.txt");
		Files.write(file.toPath(), "600000,100,12.50   \n600001,7,3".getBytes("UTF-8"));
		assertEquals(Integer.valueOf(7), ((TradeRecord) service(file).findOne("code", "600001", 20)).getQty());
	}

	@Test
	public void aLargeXFieldNumberIsWrittenWithoutGrouping() {
		FileParserColumn column = new FileParserColumn();
		column.setCode("amount");
		column.setType(FileParserColumn.Type.XField);
		column.setXtype("N16(2)");
		assertEquals("10000000000.00", FileParserUtil.convertObjectToString(column, 1.0E10));
	}

	@Test
	public void formatByColumnCodeEndsWithoutADelimiterForAnUnknownCode() {
		assertEquals("600000", new FileParserCodec("trade").formatByColumnCode(new TradeRecord("600000", 100, "12.5"), "|", Arrays.asList("code", "amount")));
	}
}
