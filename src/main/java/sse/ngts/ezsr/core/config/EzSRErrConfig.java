/*
 * A lazily created singleton that loads error codes from cfg/errors.xml into an FtErrData and can
 * rewrite that file from a received FtErrData. load must run before update, since update edits the
 * document that load parsed. The root's id attribute carries the table version, stored as a
 * decimal string and handed out as two big-endian bytes.
 */
package sse.ngts.ezsr.core.config;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.XMLWriter;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.core.util.XmlUtil;
import sse.ngts.common.plugin.ftconn.FtErrData;
import sse.ngts.common.plugin.ftconn.FtRefErrCodTblData;

public class EzSRErrConfig {
	private static Logger log = Logger.getLogger(EzSRErrConfig.class);

	private static EzSRErrConfig instance = null;
	
	private String cfgFile = "cfg/errors.xml";
	private Document xmlDoc = null;
	private String version = "0";
	private FtErrData data = null;

	public static EzSRErrConfig getInstance() {
		if (null == instance) {
			instance = new EzSRErrConfig();
		}
		return instance;
	}

	private EzSRErrConfig() {
	}

	/**
	 * Each call starts a fresh FtErrData; if no document is obtained, data stays empty and version
	 * keeps its prior value.
	 */
	public void load() {
		data = new FtErrData();		
		xml2Doc(cfgFile);
		if (xmlDoc == null) {
			return;
		}
		
		Element root = xmlDoc.getRootElement();
		version = root.attributeValue("id");
		List<Element> errs = root.elements();
		if (!ValidityUtil.isValid(errs)) {
			return;
		}
		FtRefErrCodTblData code;
		int i = 0;
		for (i=0; i < errs.size(); i ++) {
			Element ele = errs.get(i);
			String id = ele.attributeValue("id");
			String name = ele.attributeValue("name");
			
			code = new FtRefErrCodTblData();
			// Integer.valueOf throws NumberFormatException for a non-numeric or absent id, which
			// ends the loop; the name bytes use the platform default charset.
			code.setErrorCode(Integer.valueOf(id));
			code.setErrorCodeTxt(name.getBytes());
			data.addErrCode(code);
		}
	}

	/**
	 * When parsing fails, writes a skeleton errors root carrying the current version and parses
	 * again. If writing fails, it shows a dialog, fires event 101000005 with the message, logs,
	 * and leaves xmlDoc null.
	 */
	public void xml2Doc(String cfgFile) {
		xmlDoc = XmlUtil.xml2Doc(cfgFile);
		if (null == xmlDoc) {
			// 文件不存在或无法解析时生成空的错误码文件后重新读取
			Document document = DocumentHelper.createDocument();

			Element configEle = document.addElement("errors");
			configEle.addAttribute("id", version);
			configEle.addComment("This is EzSR error configure");
			
			try {
				XMLWriter writer = new XMLWriter(new FileWriter(new File(cfgFile)));
				writer.write(document);
				writer.close();
			} catch (Exception e) {
				String errMsg = "创建错误码文件" + cfgFile + "失败";
				JOptionPane.showConfirmDialog(null, errMsg, "错误提示", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				Event event = new SimpleEvent(101000005, null, null, errMsg);
				ChainServiceImpl.getInstance().getChain().fireEvent(event);
				log.error(errMsg, e);
				return;
			}
			
			xml2Doc(cfgFile);
		}
	}

	public void update(FtErrData errData) {
		if (errData == null) {
			return ;
		}
		
		Element root = xmlDoc.getRootElement();
		List<Element> eles = root.elements();
	
		// 版本字节按高位在前拼成长整数
		byte[] ver = errData.getVersion();
		// Example: bytes {0x01, 0x02} give (1 << 8) | 2 = 258. Masking with 0xFF stops negative
		// bytes from sign-extending, and beyond eight bytes the earliest ones shift out.
		long verL = 0;		
		int i;
		for (i = 0; i < ver.length; i ++) {
			verL <<= 8;
			verL |= (ver[i] & 0xFF);			
		}
		
		root.addAttribute("id", Long.toString(verL));
		
		// Old error elements are removed before the new ones are added, so the file ends up with
		// exactly the received list.
		Iterator<Element> itor = eles.iterator();
		while (itor.hasNext()) {
			root.remove(itor.next());
		}
		
		Iterator<FtRefErrCodTblData> it = errData.getRefErrCodTblDataList().iterator();
		while (it.hasNext()) {
			FtRefErrCodTblData error = it.next();
			int code = error.getErrorCode();
			String name = new String(error.getErrorCodeTxt()).trim();
			Element errEle = root.addElement("error");
			errEle.addAttribute("id", code + "").addAttribute("name", name);
		}
		
		// Only the file is rewritten; data and version stay as loaded until load runs again.
		boolean result = XmlUtil.doc2Xml(xmlDoc, cfgFile);
		if (!result) {
			String errMsg = "配置文件" + cfgFile + "写入失败";
			JOptionPane.showConfirmDialog(null, errMsg, "错误提示", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			log.error(errMsg);
		}
	} 
	
	public byte[] getVersion() {
		byte[] ver = new byte[2];
		// A root without an id attribute leaves version null, yielding {0, 0}.
		if (version == null) {
			return ver;
		}
		// 取版本号的低两个字节，高位在前
		long verL = Long.decode(version);
		// For example, "258" gives {0x01, 0x02}, and 65538 also gives {0x00, 0x02}; Long.decode
		// also accepts 0x-prefixed hex.
		ver[0] = (byte) ((verL >> 8) & 0xff);
		ver[1] = (byte) (verL & 0xff);
		
		return ver;
	}
	
	public FtErrData getErrData() {
		return data;
	}
}
