/*
 * Keeps one output stream open for the current target path and replaces that file's whole content
 * on each write. A path change closes the old stream, opens the new file truncated, writes, and
 * fires a chain event carrying the task name and path. Repeat writes to the same path rewrite from
 * position zero without reopening.
 */
package sse.ngts.ezsr.core.satellite.file;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;

public class RealTimeFileWriter implements FileWriter {
	
	private static final Logger log = Logger.getLogger(RealTimeFileWriter.class);

	private FileOutputStream fileOutputStream = null;
	
	private String path = "";
	
	@Override
	public void writeByteToFile(String taskName, String path, byte[] content) throws IOException {
		// The comparison ignores case, so paths that differ only in case reuse the open stream.
		if( !this.path.equalsIgnoreCase(path) ){
			close();
			fileOutputStream = new FileOutputStream(path, false);
			this.path = path;
			write(content);
			Event ev = new SimpleEvent(101000005, null, taskName, "开始输出文件："  + path);
			ChainServiceImpl.getInstance().getChain().fireEvent(ev);
		}else{
			write(content);
		}
		
		
	}
	
	private void write(byte[] content) throws IOException{
		// Cutting the file to the new length and then writing from position zero leaves exactly
		// the new bytes: a 10-byte file written with 4 bytes ends at 4 bytes.
		fileOutputStream.getChannel().truncate(content.length);
		fileOutputStream.getChannel().position(0);
		fileOutputStream.write(new String().getBytes());
		fileOutputStream.write(content);
	}

	@Override
	public void close() throws IOException {
		if(fileOutputStream != null) {
			log.debug("close()");
			fileOutputStream.close();
		}		
		log.debug("reset path");
		// Clearing the path makes the next write to any path reopen its file.
		path = "";
	}

}
