/*
 * Creates and verifies the FLG companion file for one source file. createFlgFile gathers the
 * source's name, size, last-modified date and time, count of lines ValidityUtil accepts and an MD5
 * into a FlgFile and writes it with a FileParserService of type "flgFile". checkFlgFile reads the
 * first FlgFile record back through the same parser type and compares name, MD5 and record count,
 * throwing an exception that names the first mismatch. Both file names live in mutable fields set
 * by the constructor or the setters.
 */
package sse.ngts.common.plugin.fileparser.flg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import sse.ngts.common.core.security.MD5Util;
import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.plugin.fileparser.FileParserServiceFactory;
import sse.ngts.common.plugin.fileparser.service.FileParserService;

/**
 * 校验检查字符服务
 */
public class FlgFileServiceImpl implements FlgFileService {
	private static final Logger log = Logger
			.getLogger(FlgFileServiceImpl.class);

	private String sourcefileName;

	private String flgFileName;

	public FlgFileServiceImpl(String sourcefileName, String flgFileName) {
		this.sourcefileName = sourcefileName;
		this.flgFileName = flgFileName;
	}

	/**
	 * Returns true only when every check passes and never returns false; failures are exceptions,
	 * checked in order: source exists, FLG readable, name, MD5, record count.
	 */
	@Override
	public boolean checkFlgFile() throws Exception {
		File sourceFile = readFile(sourcefileName);
		if (sourceFile == null) {
			throw new Exception("Source file[" + sourcefileName + "] not exist");
		}

		FlgFile flg = readFlgFile();
		if (flg == null) {
			throw new Exception("Flg file[" + flgFileName + "] not exist");
		}

		// Only the bare file name of the source is compared, so a different directory in
		// sourcefileName does not matter.
		if (flg.getFileName() == null
				|| !sourceFile.getName().equals(flg.getFileName().trim())) {
			throw new Exception("The fileName[" + flg.getFileName()
					+ "] in flg File is not equal to sourceFileName["
					+ sourcefileName + "]");
		}

		// equalsIgnoreCase already ignores case, so a stored "ab12" matches a computed "AB12".
		if (flg.getCheckSum() == null
				|| !MD5Util.getFileMD5String(sourceFile).equalsIgnoreCase(
						flg.getCheckSum().trim().toUpperCase())) {
			throw new Exception("The MD5[" + flg.getCheckSum()
					+ "] in flg File " + flg.getFileName()
					+ " is not equal to source File " + sourcefileName + "["
					+ MD5Util.getFileMD5String(sourceFile) + "]");
		}

		int sourceFileRecordNumber = getRecordNumber(sourcefileName);
		if (!ValidityUtil.isValid(flg.getRecordNumber())) {
			throw new Exception("The flg file's recordNumber is null");
		}
		// A non-numeric count throws NumberFormatException to the caller.
		int flgRcordNumber = Integer.parseInt(flg.getRecordNumber().trim());
		if (flgRcordNumber != sourceFileRecordNumber) {
			throw new Exception("The recordNumber[" + flgRcordNumber
					+ "] in Flg is not equal to soruce File["
					+ sourceFileRecordNumber + "]");
		}

		return true;
	}

	@Override
	public void createFlgFile() throws Exception {
		FileParserService service = FileParserServiceFactory.getInstance()
				.createFileParserService("flgFile", flgFileName);
		service.setSupportFlg(false);
		File sourceFile = readFile(sourcefileName);
		if (sourceFile == null) {
			throw new Exception("source file[" + sourcefileName + "] not exist");
		}

		FlgFile flgFile = new FlgFile();
		flgFile.setFileName(sourceFile.getName());
		flgFile.setFileSize(sourceFile.length() + "");
		// Both fields come from the same last-modified time: an 8-digit yyyyMMdd date and a
		// 6-digit HHmmss time in the default time zone.
		flgFile.setCreationDate(new SimpleDateFormat("yyyyMMdd")
				.format(new Date(sourceFile.lastModified())));
		flgFile.setCreationTime(new SimpleDateFormat("HHmmss")
				.format(new Date(sourceFile.lastModified())));
		flgFile.setRecordNumber(getRecordNumber(sourcefileName) + "");
		log.info("计算文件的md5值：" + sourceFile.getName());
		String md5_1 = MD5Util.getFileMD5String(sourceFile);
		log.info("第一次计算md5 : " + md5_1);
		String md5_2 = MD5Util.getFileMD5String(sourceFile);
		log.info("第二次计算md5 : " + md5_2);
		// The MD5 is accepted when two of up to three reads agree: A,A gives A; A,B,A or A,B,B
		// gives the third value; A,B,C throws.
		if (md5_1.equals(md5_2)) {
			flgFile.setCheckSum(md5_1);
			log.info("1=2 最后所得的md5为 : " + md5_1);
		} else {
			String md5_3 = MD5Util.getFileMD5String(sourceFile);
			log.info("第三次计算md5 : " + md5_3);
			if (md5_3.equals(md5_1) || md5_3.equals(md5_2)) {
				flgFile.setCheckSum(md5_3);
				log.info("3=1 | 3=2 最后所得的md5为 : " + md5_3);
			} else {
				log.error("三次md5计算均不相同");
				throw new Exception(
						sourceFile.getName()
								+ "计算Md5时磁盘IO错误，请重新进行【指令提交】");
			}
		}
		flgFile.setReservedField("");
		service.create(flgFile,false);
	}

	/**
	 * A null name throws IllegalArgumentException; a missing file returns null so each caller can
	 * throw its own message.
	 */
	private File readFile(String sourcefileName) {
		if (sourcefileName == null) {
			throw new IllegalArgumentException("param is null");
		}
		File file = new File(sourcefileName);
		if (!file.exists()) {
			return null;
		}
		return file;
	}

	/**
	 * Only the first parsed record is used; an empty list or any read error is logged and yields
	 * null, which checkFlgFile reports as the FLG file not existing.
	 */
	private FlgFile readFlgFile() {
		FileParserService service = FileParserServiceFactory.getInstance()
				.createFileParserService("flgFile", flgFileName);
		service.setSupportFlg(false);

		try {
			@SuppressWarnings("unchecked")
			List<FlgFile> lists = (List<FlgFile>) service.listAll();
			if (!ValidityUtil.isValid(lists)) {
				return null;
			}
			FlgFile flg = lists.get(0);
			return flg;
		} catch (FileNotFoundException e) {
			log.error("flg文件[" + flgFileName + "]不存在", e);
			return null;
		} catch (IOException ioe) {
			log.error("flg文件[" + flgFileName + "]读取发生I/O异常", ioe);
			return null;
		} catch (Exception e) {
			log.error("读取flg文件[" + flgFileName + "]发生错误:"
					+ e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Counts the lines ValidityUtil accepts in the file named by the sourcefileName field; read
	 * errors are logged and rethrown, and the reader is closed in every case.
	 */
	private int getRecordNumber(String fileName) throws IOException {
		BufferedReader in = null;
		try {
			int count = 0;
			in = new BufferedReader(new FileReader(sourcefileName));
			String line = in.readLine();
			while (line != null) {
				if (ValidityUtil.isValid(line)) {
					count++;
				}
				line = in.readLine();
			}
			return count;
		} catch (FileNotFoundException e) {
			log.error("getRecordNumber has FileNotFoundException", e);
			throw e;
		} catch (IOException e) {
			log.error("getRecordNumber has IOException", e);
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	@Override
	public String getSourcefileName() {
		return sourcefileName;
	}

	@Override
	public void setSourcefileName(String sourcefileName) {
		this.sourcefileName = sourcefileName;
	}

	@Override
	public String getFlgFileName() {
		return flgFileName;
	}

	@Override
	public void setFlgFileName(String flgFileName) {
		this.flgFileName = flgFileName;
	}
}
