/*
 * Reads a file sequentially in caller-sized chunks and tracks how far it has read. init must run
 * before wrap or close: it records the file length and opens the buffered stream. offset grows by
 * the count each read returns, so limit gives the unread remainder and position gives the read
 * point.
 */
package sse.ngts.common.plugin.ftconn;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

public class FtFileContentData {

    private static final Logger log = Logger.getLogger(FtFileContentData.class);
    private FileInputStream fis = null;
    private BufferedInputStream bis = null;
    private File file = null;
    private int fileLen = 0;
    private int offset = 0;

    /**
     * Package-private: instances are created only from within this package.
     */
    FtFileContentData(File file) {

        this.file = file;
    }

    public void init() throws FileNotFoundException {
    	
        // The length is narrowed to int, so offsets and limits are all int-sized.
        this.fileLen = (int) this.file.length();
        this.fis = new FileInputStream(file);
        this.bis = new BufferedInputStream(this.fis);
    }

    public byte[] wrap(int size) {
    	
        byte[] contentData = new byte[size];

        try {
            // read may return fewer bytes than requested; the array is still size long, and offset
            // advances only by the count actually read.
            this.offset += this.bis.read(contentData);
        } catch (IOException e) {
            log.error("fail to read file " + this.file.getName());
            e.printStackTrace();
            
            // On failure offset is unchanged and null is returned, so callers must check for null.
            return null;
        }

        return contentData;
    }

    public boolean hasLimit() {
    	
        return this.offset < this.fileLen;
    }

    public int limit() {
    	
        return this.fileLen - this.offset;
    }

    public int position() {
    	
        return this.offset;
    }

    public void reset() {
    	
        // offset is zeroed first. init then re-reads the file length, so a file whose size changed
        // is seen at its new size.
        this.offset = 0;
        
        try {
            // 没有设过mark, 重新打开文件从头读
            this.close();
            this.init();
        } catch (IOException e) {
            log.error("File:" + this.file.getName() + ", reset happens error");
            e.printStackTrace();
        }
    }

    public void close() {
    	
        try {
            // The buffered stream is closed before the file stream it wraps.
            this.bis.close();
            this.fis.close();

        } catch (IOException e) {
            log.error("File:" + this.file.getName() + ", close happens error");
            e.printStackTrace();
        }
    }
}
