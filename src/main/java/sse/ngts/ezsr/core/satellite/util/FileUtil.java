/*
 * Writes byte arrays to one file at a time, keeping the stream open between calls.
 */
package sse.ngts.ezsr.core.satellite.util;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	private FileOutputStream fos = null;
	private String fileName = "";

	/**
	 * 写文件
	 * 
	 * @param b
	 * @param fileName
	 * @throws IOException
	 */
	public void writeToByte(byte[] b, String fileName) throws IOException {
		// A different name (compared ignoring case) closes the old stream and truncates the new
		// file; the same name appends to the stream already open.
		if (!this.fileName.equalsIgnoreCase(fileName)) {
			this.close();
			fos = new FileOutputStream(fileName, false);
			this.fileName = fileName;
		}

		fos.write(b);
	}

	public void close() throws IOException {
		if (fos != null) {
			fos.close();
		}
		fileName = "";
	}
}
