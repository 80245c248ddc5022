/*
 * Reads and writes dom4j documents on disk, logging failures instead of throwing them.
 */
package sse.ngts.common.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XmlUtil {

	private static Logger log = Logger.getLogger(XmlUtil.class);

	/** 读入xml文件，失败返回null */
	public static Document xml2Doc(String path) {
		try {
			// Any failure, whether a missing file or bad XML, is logged and becomes null, so
			// callers must check for it.
			return new SAXReader().read(new File(path));
		} catch (Exception e) {
			log.error("read xml failed: " + path, e);
			return null;
		}
	}

	/** 写出xml文件 */
	public static boolean doc2Xml(Document doc, String path) {
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				// Pretty-print re-indents the output, so whitespace may differ from the source
				// document.
				XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
				writer.write(doc);
				writer.flush();
				return true;
			} finally {
				out.close();
			}
		} catch (Exception e) {
			log.error("write xml failed: " + path, e);
			return false;
		}
	}
}
