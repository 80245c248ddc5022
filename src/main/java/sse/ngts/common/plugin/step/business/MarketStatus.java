/*
 * Received market status message of type "h", read through typed getters. Each getter builds a
 * prototype field that has only a name and a null value, and hands it to getField. That call
 * declares FieldNotFound, so callers must handle a missing tag. SecurityType and TradingSessionID
 * come back as strings, and TradSesMode and TotNoRelatedSym as integer fields.
 */
package sse.ngts.common.plugin.step.business;

import sse.ngts.common.plugin.step.FieldNotFound;
import sse.ngts.common.plugin.step.IntField;
import sse.ngts.common.plugin.step.Message;
import sse.ngts.common.plugin.step.StringField;
import sse.ngts.common.plugin.step.field.SecurityType;

/** 市场状态 (35=h) */
public class MarketStatus extends Message {

	public MarketStatus() {
		super("h");
	}

	public SecurityType getSecurityType() throws FieldNotFound {
		return getField(new SecurityType(null));
	}

	public IntField getTradSesMode() throws FieldNotFound {
		return getField(new IntField("TradSesMode", null));
	}

	public StringField getTradingSessionID() throws FieldNotFound {
		return getField(new StringField("TradingSessionID", null));
	}

	public IntField getTotNoRelatedSym() throws FieldNotFound {
		return getField(new IntField("TotNoRelatedSym", null));
	}
}
