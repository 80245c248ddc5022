/*
 * Converts between SOH-separated tag=value text and Message objects, using a DataDictionary to map
 * tags to names and to tell header fields from body fields. Parsing files each field into the
 * header or body by tag; generation writes header fields in dictionary order, then body fields in
 * the message's order, framed by length and checksum.
 */
package sse.ngts.common.plugin.step;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import sse.ngts.common.plugin.step.business.MarketStatus;
import sse.ngts.common.plugin.step.business.MktDataFull;

/**
 * STEP 报文 (tag=value, 以 SOH 分隔) 的解析与生成
 */
public class STEPParser {
	private static final String SOH = "\001";
	private static final String BEGIN = "8=FIXT.1.1" + SOH;
	private static final DateTimeFormatter SENDING_TIME = DateTimeFormatter
			.ofPattern("yyyyMMdd-HH:mm:ss.SSS").withZone(ZoneOffset.UTC);

	private final DataDictionary dataDictionary;

	public STEPParser() throws ConfigError {
		this("./cfg/step.xml");
	}

	public STEPParser(String xmlPath) throws ConfigError {
		dataDictionary = new DataDictionary(xmlPath);
	}

	public DataDictionary getDataDictionary() {
		return dataDictionary;
	}

	/**
	 * 解析报文: 35=W 为 MktDataFull, 35=h 为 MarketStatus。
	 * 收到的文本可能截去了 RawData, 故不校验 9 与 10; 末尾的 NUL 忽略。
	 */
	public Message parseMessage(String text) throws InvalidMessage,
			IncorrectTagValue, FieldNotFound, IncorrectDataFormat {
		int end = text.length();
		// Trailing NUL characters are stripped; String.split then drops trailing empty pieces, so
		// a final SOH adds no empty field.
		while (end > 0 && text.charAt(end - 1) == '\0')
			end--;
		String[] pieces = text.substring(0, end).split(SOH);
		if (!pieces[0].startsWith("8="))
			throw new InvalidMessage("STEP 报文须以 8= 开头: " + text);

		int[] tags = new int[pieces.length];
		String msgType = null;
		for (int i = 0; i < pieces.length; i++) {
			// Only the first '=' separates tag from value, so a value may itself contain '='.
			int eq = pieces[i].indexOf('=');
			if (eq <= 0)
				throw new InvalidMessage("域不是 tag=value: " + pieces[i]);
			try {
				tags[i] = Integer.parseInt(pieces[i].substring(0, eq));
			} catch (NumberFormatException e) {
				throw new IncorrectDataFormat("tag 不是数字: " + pieces[i]);
			}
			// Only the first 35 chooses the message type.
			if (tags[i] == 35 && msgType == null)
				msgType = pieces[i].substring(eq + 1);
		}
		if (msgType == null)
			throw new FieldNotFound("MsgType(35)");
		if (dataDictionary.getMessageFieldsByType(msgType) == null)
			throw new IncorrectTagValue("35=" + msgType);

		Message message = "W".equals(msgType) ? new MktDataFull()
				: "h".equals(msgType) ? new MarketStatus() : new Message(msgType);
		// Starting at 1 skips the 8 field; 9 and 10 are dropped, and a repeated field name
		// overwrites the earlier value.
		for (int i = 1; i < pieces.length; i++) {
			if (tags[i] == 9 || tags[i] == 10)
				continue;
			FieldMap fields = dataDictionary.isHeaderField(tags[i]) ? message.getHeader() : message;
			fields.setString(dataDictionary.getFieldName(tags[i]),
					pieces[i].substring(pieces[i].indexOf('=') + 1));
		}
		return message;
	}

	/**
	 * 生成报文 8=FIXT.1.1␁9=长度␁报文头␁报文体␁10=校验和␁, 发送时间取当前 UTC 时间。
	 * 长度与校验和按平台默认字符集的字节计算, 与发送时 getBytes() 一致。
	 */
	public String toRawStr(Message message) throws IncorrectTagValue,
			FieldNotFound, IncorrectDataFormat {
		String msgType = message.getHeader().getString("MsgType");
		if (dataDictionary.getMessageFieldsByType(msgType) == null)
			throw new IncorrectTagValue("35=" + msgType);
		// Overwrites any SendingTime already set, so the caller's message is changed.
		message.getHeader().setString("SendingTime", SENDING_TIME.format(Instant.now()));

		StringBuilder body = new StringBuilder();
		append(body, message.getHeader(), dataDictionary.getHeaderFields());
		append(body, message, message.getOrder());
		// The 9 value counts only header and body bytes, e.g. a 120-byte body gives 9=120.
		String raw = BEGIN + "9=" + body.toString().getBytes().length + SOH + body;

		int sum = 0;
		// Each byte is taken as 0 to 255, and the sum covers everything before the 10 field.
		for (byte b : raw.getBytes())
			sum += b & 0xFF;
		// Example: a byte sum of 517 gives 517 % 256 = 5, written as 10=005.
		return raw + "10=" + String.format("%03d", sum % 256) + SOH;
	}

	private void append(StringBuilder out, FieldMap fields, int[] order) throws FieldNotFound {
		int count = 0;
		for (int tag : order) {
			String value = fields.getString(dataDictionary.getFieldName(tag));
			if (value != null) {
				out.append(tag).append('=').append(value).append(SOH);
				count++;
			}
		}
		// A field whose tag is not in the order was not written, so the count falls short and
		// FieldNotFound is thrown rather than sending an incomplete message.
		if (count < fields.size())
			throw new FieldNotFound("有域不在该报文的域顺序中: " + fields);
	}
}
