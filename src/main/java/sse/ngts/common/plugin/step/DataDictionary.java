/*
 * Loads a STEP dictionary XML into inverse maps between field name and tag number, plus a tag
 * order for the header and one per message type. Header and message orders are written as
 * whitespace-separated field names resolved through the name map, which is why the field loop runs
 * first. Read and format failures surface as ConfigError.
 */
package sse.ngts.common.plugin.step;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

import sse.ngts.common.core.util.XmlUtil;

/**
 * STEP 数据字典 (cfg/step.xml): 域名与 tag 号, 报文头及各类报文体的域顺序
 */
public class DataDictionary {
	private final Map<String, Integer> tags = new HashMap<String, Integer>();
	private final Map<Integer, String> names = new HashMap<Integer, String>();
	private final Map<String, int[]> messageFields = new HashMap<String, int[]>();
	private int[] headerFields;

	public DataDictionary(String xmlPath) throws ConfigError {
		Document doc = XmlUtil.xml2Doc(xmlPath);
		if (doc == null)
			throw new ConfigError("无法读取 STEP 数据字典: " + xmlPath);
		try {
			Element root = doc.getRootElement();
			// A missing fields element or a non-numeric tag throws a runtime exception that the
			// catch below turns into ConfigError; a repeated name or tag overwrites the earlier
			// entry.
			for (Element e : root.element("fields").elements("field")) {
				Integer tag = Integer.valueOf(e.attributeValue("tag"));
				tags.put(e.attributeValue("name"), tag);
				names.put(tag, e.attributeValue("name"));
			}
			headerFields = toTags(root.elementText("header"));
			for (Element e : root.elements("message"))
				messageFields.put(e.attributeValue("type"), toTags(e.getText()));
		} catch (RuntimeException e) {
			throw new ConfigError("STEP 数据字典格式错误: " + xmlPath + ", " + e);
		}
	}

	private int[] toTags(String fieldNames) throws ConfigError {
		// Example: "BeginString MsgType" gives two tags; blank text trims to "", which splits to
		// one empty piece, so the order is empty.
		String[] list = fieldNames.trim().split("\\s+");
		if (list[0].isEmpty())
			return new int[0];
		int[] order = new int[list.length];
		for (int i = 0; i < list.length; i++) {
			Integer tag = tags.get(list[i]);
			if (tag == null)
				throw new ConfigError("STEP 数据字典中未定义的域: " + list[i]);
			order[i] = tag;
		}
		return order;
	}

	/** 该类报文体的域顺序, 字典中没有该类报文时为 null */
	public int[] getMessageFieldsByType(String msgType) {
		return messageFields.get(msgType);
	}

	int[] getHeaderFields() {
		return headerFields;
	}

	boolean isHeaderField(int tag) {
		// A linear scan of the header order on every lookup.
		for (int t : headerFields)
			if (t == tag)
				return true;
		return false;
	}

	/** tag 号对应的域名, 字典中没有时为 tag 号本身 */
	String getFieldName(int tag) {
		String name = names.get(tag);
		// Example: an unknown tag 9999 gives the name 9999.
		return name == null ? String.valueOf(tag) : name;
	}
}
