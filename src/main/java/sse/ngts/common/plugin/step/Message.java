/*
 * STEP message kept as two field maps: the object itself holds the body, and a separate header map
 * holds MsgType and, for outgoing messages, MsgSeqNum. order lists body tags in sending order for
 * STEPParser.toRawStr.
 */
package sse.ngts.common.plugin.step;

/**
 * STEP 报文: 报文头与报文体
 */
public class Message extends FieldMap {
	private final FieldMap header = new FieldMap();
	private final int[] order;

	/** 收到的报文 */
	public Message(String msgType) {
		// Received messages get an empty order, so toRawStr accepts one only if its body holds no
		// fields.
		this(msgType, new int[0]);
	}

	/** 待发送的报文, order 为报文体的域顺序 (tag 号) */
	protected Message(String msgType, int[] order, long seqNum) {
		this(msgType, order);
		// Stored as decimal text, e.g. 42 as "42".
		header.setString("MsgSeqNum", String.valueOf(seqNum));
	}

	private Message(String msgType, int[] order) {
		this.order = order;
		header.setString("MsgType", msgType);
	}

	public FieldMap getHeader() {
		return header;
	}

	int[] getOrder() {
		return order;
	}

	public StringField getSenderCompID() throws FieldNotFound {
		// These getters throw FieldNotFound when the header lacks the field, unlike
		// getMessageEncoding.
		return header.getField(new StringField("SenderCompID", null));
	}

	public StringField getTargetCompID() throws FieldNotFound {
		return header.getField(new StringField("TargetCompID", null));
	}

	public StringField getSendingTime() throws FieldNotFound {
		return header.getField(new StringField("SendingTime", null));
	}

	/** 没有该域时值为 null */
	public StringField getMessageEncoding() {
		return new StringField("MessageEncoding", header.getString("MessageEncoding"));
	}

	@Override
	public String toString() {
		return header + " " + super.toString();
	}
}
