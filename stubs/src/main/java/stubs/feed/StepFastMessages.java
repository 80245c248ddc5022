// 替身(stand-in)：交易所行情源与网关共用的报文组装，不是交易所的代码(见下方类注释)。
package stubs.feed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.openfast.Context;
import org.openfast.Message;
import org.openfast.codec.FastEncoder;
import org.openfast.template.MessageTemplate;
import org.openfast.template.TemplateRegistry;
import org.openfast.template.loader.XMLMessageTemplateLoader;

/**
 * 替身(stand-in)：交易所行情源与 STEP 网关的报文组装，不是交易所的代码；FeedSender、StepGateway 共用。
 * 输入文件(UTF-8)：每行一只证券，逗号分隔的 字段名=值，字段名是 FAST 模板中的名字，
 * 空行和 # 开头的行跳过。
 * 35=W 的 RawData(95/96) 装 MDCount 条用该模板 openfast 编码的消息，每包前重置编码器。
 */
public class StepFastMessages {

	public static final char SOH = '\001';

	public static final String BEGIN_STRING = "8=FIXT.1.1" + SOH;

	// 标签号，与 cfg/step.xml 一致
	static final int APPL_ID = 1180, APPL_SEQ_NUM = 1181, SECURITY_TYPE = 167, TRAD_SES_MODE = 339,
			TRADE_DATE = 75, LAST_UPDATE_TIME = 779, MD_UPDATE_TYPE = 265, MD_COUNT = 5468,
			RAW_DATA_LENGTH = 95, RAW_DATA = 96, TRADING_SESSION_ID = 336, TOT_NO_RELATED_SYM = 393;

	private final MessageTemplate template;

	private final FastEncoder encoder;

	private long msgSeqNum = 0;

	private int applSeqNum = 0;

	/**
	 * @param templateFile FAST 模板文件(与任务的 fastTemplate 相同)
	 * @param templateName 模板名；null 取文件中的第一个模板
	 */
	public StepFastMessages(String templateFile, String templateName) throws IOException {
		XMLMessageTemplateLoader loader = new XMLMessageTemplateLoader();
		loader.setLoadTemplateIdFromAuxId(true);
		InputStream in = new FileInputStream(templateFile);
		try {
			loader.load(in);
		} finally {
			in.close();
		}
		TemplateRegistry registry = loader.getTemplateRegistry();
		if (templateName == null) {
			template = registry.getTemplates()[0];
		} else {
			template = registry.get(templateName);
		}
		if (template == null)
			throw new IllegalArgumentException("no template " + templateName + " in " + templateFile);
		Context context = new Context();
		context.setTemplateRegistry(registry);
		encoder = new FastEncoder(context);
	}

	/** 读输入文件，每只证券一条 FAST 消息 */
	public List<Message> read(File input) throws IOException {
		List<Message> messages = new ArrayList<Message>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(input), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				Message message = new Message(template);
				for (String pair : line.split(",")) {
					int eq = pair.indexOf('=');
					if (eq < 0)
						throw new IllegalArgumentException("not name=value: " + pair + " in " + line);
					String name = pair.substring(0, eq).trim();
					if (!template.hasField(name))
						throw new IllegalArgumentException("no field " + name + " in template " + template.getName());
					message.setFieldValue(name, pair.substring(eq + 1).trim());
				}
				messages.add(message);
			}
		} finally {
			reader.close();
		}
		return messages;
	}

	/** 35=h 市场状态：TotNoRelatedSym 为证券只数 */
	public byte[] status(String securityType, int total) {
		return step("h", SECURITY_TYPE + "=" + securityType + SOH + TRAD_SES_MODE + "=3" + SOH
				+ TRADING_SESSION_ID + "=T" + SOH + TOT_NO_RELATED_SYM + "=" + total + SOH, null);
	}

	/**
	 * 35=W 行情：按序装包，每包报文不超过 maxBytes 字节；ApplSeqNum 逐包递增，
	 * 最后一包 MDUpdateType 第三位为 1(末幅)。
	 */
	public List<byte[]> data(String securityType, List<Message> messages, int maxBytes) {
		List<byte[]> packets = new ArrayList<byte[]>();
		int overhead = frame("W", msgSeqNum + 1000000, wFields(securityType, messages.size(), false), new byte[0]).length + 8;
		int from = 0;
		while (from < messages.size()) {
			int to = from + 1;
			byte[] raw = encode(messages.subList(from, to));
			if (overhead + raw.length > maxBytes)
				throw new IllegalArgumentException("one message needs " + (overhead + raw.length) + " bytes, more than " + maxBytes);
			while (to < messages.size()) {
				byte[] more = encode(messages.subList(from, to + 1));
				if (overhead + more.length > maxBytes)
					break;
				raw = more;
				to++;
			}
			applSeqNum++;
			packets.add(step("W", wFields(securityType, to - from, to == messages.size()), raw));
			from = to;
		}
		return packets;
	}

	private String wFields(String securityType, int count, boolean last) {
		Date now = new Date();
		return APPL_ID + "=1" + SOH + APPL_SEQ_NUM + "=" + applSeqNum + SOH + SECURITY_TYPE + "=" + securityType + SOH
				+ TRAD_SES_MODE + "=3" + SOH + TRADE_DATE + "=" + new SimpleDateFormat("yyyyMMdd").format(now) + SOH
				+ LAST_UPDATE_TIME + "=" + new SimpleDateFormat("HH:mm:ss").format(now) + SOH
				+ MD_UPDATE_TYPE + "=" + (last ? "001" : "000") + SOH + MD_COUNT + "=" + count + SOH;
	}

	private byte[] encode(List<Message> messages) {
		encoder.reset();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Message message : messages) {
			byte[] b = encoder.encode(message);
			out.write(b, 0, b.length);
		}
		return out.toByteArray();
	}

	/**
	 * 组一条 STEP 报文，MsgSeqNum 逐条递增：8、9(从 35= 数到 10= 前的 SOH)、35、49、56、34、52、fields，
	 * raw 不为 null 时加 95/96，最后 10=校验和(此前全部字节之和模 256)。
	 */
	public byte[] step(String msgType, String fields, byte[] raw) {
		return frame(msgType, ++msgSeqNum, fields, raw);
	}

	private static byte[] frame(String msgType, long seqNum, String fields, byte[] raw) {
		String head = "35=" + msgType + SOH + "49=FEED" + SOH + "56=EZSR" + SOH + "34=" + seqNum + SOH
				+ "52=" + new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS").format(new Date()) + SOH + fields;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		write(body, head);
		if (raw != null) {
			write(body, RAW_DATA_LENGTH + "=" + raw.length + SOH + RAW_DATA + "=");
			body.write(raw, 0, raw.length);
			body.write(SOH);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, BEGIN_STRING + "9=" + body.size() + SOH);
		out.write(body.toByteArray(), 0, body.size());
		int sum = 0;
		for (byte b : out.toByteArray())
			sum += b & 0xff;
		write(out, "10=" + String.format("%03d", sum % 256) + SOH);
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		byte[] b = text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		out.write(b, 0, b.length);
	}
}
