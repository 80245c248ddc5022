/*
 * Deletes a file by name; a missing file counts as success, and a failed delete throws
 * IOException.
 */
package sse.ngts.common.core.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	public static void delete(String fileName) throws IOException {
		File file = new File(fileName);
		if (file.exists() && !file.delete()) {
			throw new IOException("can not delete " + fileName);
		}
	}
}
