/*
 * Contract for loading a whole file, given its path, as bytes.
 */
package sse.ngts.ezsr.core.satellite.file;

import java.io.IOException;

public interface FileReader {
	
	public byte[] readByteFromFile(String path ) throws IOException ;
	
}
