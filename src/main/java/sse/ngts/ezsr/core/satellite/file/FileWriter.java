/*
 * Contract for writing bytes to a path under a task name, and closing.
 */
package sse.ngts.ezsr.core.satellite.file;

import java.io.IOException;

public interface FileWriter {

	public void writeByteToFile(String taskName, String path, byte[] content) throws IOException;

	public void close() throws IOException;

}
