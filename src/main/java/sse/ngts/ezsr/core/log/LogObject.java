/*
 * Log entry carrying a type, creation time, business source and message text. convertFromEvent
 * stamps the current time at conversion. It takes the type from the event data map only when the
 * map's "type" value is a LogObject.Type.
 */
package sse.ngts.ezsr.core.log;

import java.util.Date;
import java.util.Map;

import sse.ngts.common.core.framework.chain.Event;

/**
 * 事件栏中的一条日志，由 101000005 事件转换而来
 */
public class LogObject {

	public enum Type {
		INFO, LOCAL_ERROR, HOST_ERROR
	}

	private Type type;
	private Date time;
	private String business;
	private String message;

	public LogObject(Type type, Date time, String business, String message) {
		this.type = type;
		this.time = time;
		this.business = business;
		this.message = message;
	}

	/**
	 * 事件数据中 "type" 给出日志类型，没有时为 INFO；业务取事件来源，内容取事件文本
	 */
	public static LogObject convertFromEvent(Event event) {
		Type type = Type.INFO;
		// A map whose "type" holds the string "LOCAL_ERROR", or any other non-Type value, still
		// yields INFO.
		if (event.getData() instanceof Map && ((Map<?, ?>) event.getData()).get("type") instanceof Type) {
			type = (Type) ((Map<?, ?>) event.getData()).get("type");
		}
		return new LogObject(type, new Date(), event.getSource(), event.getTxt());
	}

	public Type getType() {
		return type;
	}

	public Date getTime() {
		return time;
	}

	public String getBusiness() {
		return business;
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		// A null business is left out, while a null message prints as "null".
		return time + " " + type + " " + (business == null ? "" : business + " ") + message;
	}
}
