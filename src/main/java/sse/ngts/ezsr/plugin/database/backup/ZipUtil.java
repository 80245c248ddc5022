package sse.ngts.ezsr.plugin.database.backup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件
 */
public class ZipUtil {

	private static ZipUtil instance = new ZipUtil();

	public static synchronized ZipUtil getInstance() {
		return instance;
	}

	/** 把files按文件名放入zipPath */
	public void addToZip(String zipPath, List<String> files) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			for (String name : files) {
				File file = new File(name);
				out.putNextEntry(new ZipEntry(file.getName()));
				Files.copy(file.toPath(), out);
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}
}
