/*
 * Groups the task model's enums. Each one pairs a stored int value with display text, and its
 * toString returns that text so combo boxes show it. Only ProtocolType offers a lookup from text,
 * and none map back from the stored value.
 */
package sse.ngts.ezsr.core.model;

/**
 * 任务模型中用到的枚举。value 存入 cfg/tasks.xml，text 用于界面显示和下拉框取值。
 */
public class Enum {

	/** 任务状态 */
	public enum Status {
		/**
		 * Values do not follow declaration order: STOP is 0 while START is 1, so ordinal() must
		 * not replace getValue().
		 */
		START(1, "运行"), STOP(0, "停止"), VALID(2, "有效"), DELETE(3, "删除");

		private final int value;
		private final String text;

		Status(int value, String text) {
			this.value = value;
			this.text = text;
		}

		public int getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		/**
		 * Returns the Chinese display text rather than the constant name, so valueOf needs the
		 * constant name, not this string.
		 */
		public String toString() {
			return text;
		}
	}

	/** 协议类型，text 与 EzSRUser.ini 中 mktProtocolType 的取值一致 */
	public enum ProtocolType {
		UDP(0, "UDP"), TCP(1, "TCP");

		private final int value;
		private final String text;

		ProtocolType(int value, String text) {
			this.value = value;
			this.text = text;
		}

		public int getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		public String toString() {
			return text;
		}

		/** 按文本取协议类型，不识别时返回null */
		public static ProtocolType getProtocolType(String text) {
			// Matching ignores case and surrounding spaces, so " tcp " gives TCP; null or unknown
			// text gives null.
			for (ProtocolType t : values()) {
				if (text != null && t.text.equalsIgnoreCase(text.trim())) {
					return t;
				}
			}
			return null;
		}
	}

	/** 通讯方式 */
	public enum CommunicateType {
		MULTICAST(0, "组播"), UNICAST(1, "单播");

		private final int value;
		private final String text;

		CommunicateType(int value, String text) {
			this.value = value;
			this.text = text;
		}

		public int getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		public String toString() {
			return text;
		}
	}

	/** 数据类型 */
	public enum DataType {
		/**
		 * FAST stores 0 and SR stores 1; persisted values should come from getValue, not
		 * ordinal().
		 */
		FAST(0, "FAST"), SR(1, "SR");

		private final int value;
		private final String text;

		DataType(int value, String text) {
			this.value = value;
			this.text = text;
		}

		public int getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		public String toString() {
			return text;
		}
	}

	/** 数据库更新状态 */
	public enum DBUpdateStatus {
		/**
		 * ENABLE is stored as 1 and DISABLE as 0, the reverse of declaration order, so ordinal()
		 * gives the opposite number.
		 */
		ENABLE(1, "启用"), DISABLE(0, "停用");

		private final int value;
		private final String text;

		DBUpdateStatus(int value, String text) {
			this.value = value;
			this.text = text;
		}

		public int getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		public String toString() {
			return text;
		}
	}

	/** 文件更新状态 */
	public enum FileUpdateStatus {
		/**
		 * As with DBUpdateStatus, ENABLE stores 1 and DISABLE 0, reversing the ordinals.
		 */
		ENABLE(1, "启用"), DISABLE(0, "停用");

		private final int value;
		private final String text;

		FileUpdateStatus(int value, String text) {
			this.value = value;
			this.text = text;
		}

		public int getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		public String toString() {
			return text;
		}
	}

	/** 超时重连 */
	public enum TimeoutReconnect {
		/**
		 * ENABLE stores 1 and DISABLE 0 here as well, reversing the ordinals.
		 */
		ENABLE(1, "启用"), DISABLE(0, "停用");

		private final int value;
		private final String text;

		TimeoutReconnect(int value, String text) {
			this.value = value;
			this.text = text;
		}

		public int getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		public String toString() {
			return text;
		}
	}
}
