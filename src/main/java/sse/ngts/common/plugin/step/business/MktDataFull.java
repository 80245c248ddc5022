/*
 * Snapshot message of type "W" whose header tags are read through typed getters. Each getter
 * builds a null-valued prototype field naming the tag and asks getField for it. That call declares
 * FieldNotFound, so callers must handle a missing tag. Counters such as ApplSeqNum, RawDataLength
 * and MDCount use IntField. TradeDate, LastUpdateTime and MDUpdateType use StringField, so the
 * date and time come back unparsed.
 */
package sse.ngts.common.plugin.step.business;

import sse.ngts.common.plugin.step.FieldNotFound;
import sse.ngts.common.plugin.step.IntField;
import sse.ngts.common.plugin.step.Message;
import sse.ngts.common.plugin.step.StringField;
import sse.ngts.common.plugin.step.field.SecurityType;

/** 行情快照 (35=W), 其后的 RawData 为 FAST 数据 */
public class MktDataFull extends Message {

	public MktDataFull() {
		super("W");
	}

	public SecurityType getSecurityType() throws FieldNotFound {
		return getField(new SecurityType(null));
	}

	public IntField getTradSesMode() throws FieldNotFound {
		return getField(new IntField("TradSesMode", null));
	}

	public StringField getApplID() throws FieldNotFound {
		return getField(new StringField("ApplID", null));
	}

	public IntField getApplSeqNum() throws FieldNotFound {
		return getField(new IntField("ApplSeqNum", null));
	}

	public StringField getTradeDate() throws FieldNotFound {
		return getField(new StringField("TradeDate", null));
	}

	public StringField getLastUpdateTime() throws FieldNotFound {
		return getField(new StringField("LastUpdateTime", null));
	}

	public StringField getMDUpdateType() throws FieldNotFound {
		return getField(new StringField("MDUpdateType", null));
	}

	public IntField getRawDataLength() throws FieldNotFound {
		return getField(new IntField("RawDataLength", null));
	}

	public IntField getMDCount() throws FieldNotFound {
		return getField(new IntField("MDCount", null));
	}
}
