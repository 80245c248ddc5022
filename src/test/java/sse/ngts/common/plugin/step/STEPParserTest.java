package sse.ngts.common.plugin.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sse.ngts.common.plugin.step.business.MarketStatus;
import sse.ngts.common.plugin.step.business.MktDataFull;
import sse.ngts.common.plugin.step.business.TCPLogin;
import sse.ngts.common.plugin.step.field.HeartBtInt;
import sse.ngts.common.plugin.step.field.MsgSeqNum;
import sse.ngts.common.plugin.step.field.UserName;

public class STEPParserTest {
	private static final String SOH = "\001";

	private static String step(String... fields) {
		return String.join(SOH, fields) + SOH;
	}

	@Test
	public void readsMarketDataCutBeforeRawData() throws Exception {
		// 如 FastMessageParser 所给: RawData 前的部分接上 10=, 9 与 10 不对应这段文本
		String text = step("8=FIXT.1.1", "9=300", "35=W", "49=SSE", "56=EZSR", "34=7",
				"52=20261217-01:30:00.000", "167=MD", "339=1", "1180=2", "1181=42", "75=20261217",
				"779=09300000", "265=0", "5468=3", "95=20") + "10=123" + SOH + "\0\0";
		MktDataFull w = (MktDataFull) new STEPParser().parseMessage(text);
		assertEquals("SSE", w.getSenderCompID().getValue());
		assertEquals(7L, (long) w.getHeader().getField(new MsgSeqNum()).getValue());
		assertNull(w.getMessageEncoding().getValue());
		assertEquals("MD", w.getSecurityType().getValue());
		assertEquals("2", w.getApplID().getValue());
		assertEquals(42, (int) w.getApplSeqNum().getValue());
		assertEquals("09300000", w.getLastUpdateTime().getValue());
		assertEquals(3, (int) w.getMDCount().getValue());
		assertEquals(20, (int) w.getRawDataLength().getValue());
	}

	@Test
	public void readsMarketStatus() throws Exception {
		String text = step("8=FIXT.1.1", "9=99", "35=h", "49=SSE", "56=EZSR", "34=8",
				"52=20261217-01:30:00.000", "347=GBK", "167=MD", "339=1", "336=T111", "393=5", "10=000");
		MarketStatus h = (MarketStatus) new STEPParser().parseMessage(text);
		assertEquals("GBK", h.getMessageEncoding().getValue());
		assertEquals(1, (int) h.getTradSesMode().getValue());
		assertEquals("T111", h.getTradingSessionID().getValue());
		assertEquals(5, (int) h.getTotNoRelatedSym().getValue());
	}

	@Test
	public void writesLogonThatReadsBack() throws Exception {
		STEPParser parser = new STEPParser();
		TCPLogin login = new TCPLogin(parser.getDataDictionary().getMessageFieldsByType("A"), 5);
		login.set(new UserName("user1"));
		login.set(new HeartBtInt(30));
		String raw = parser.toRawStr(login);

		assertTrue(raw, raw.matches("8=FIXT\\.1\\.1\0019=\\d+\00135=A\00134=5\00152=[^\001]+\001"
				+ "108=30\001553=user1\00110=\\d{3}\001"));
		int bodyStart = raw.indexOf("35=");
		int checkSum = raw.lastIndexOf("10=");
		assertEquals(raw.substring(bodyStart, checkSum).length(),
				Integer.parseInt(raw.substring(raw.indexOf("9=") + 2, bodyStart - 1)));
		int sum = 0;
		for (char c : raw.substring(0, checkSum).toCharArray())
			sum += c;
		assertEquals(String.format("%03d", sum % 256), raw.substring(checkSum + 3, checkSum + 6));

		Message back = parser.parseMessage(raw);
		assertEquals(5L, (long) back.getHeader().getField(new MsgSeqNum()).getValue());
		assertEquals("user1", back.getField(new UserName(null)).getValue());
	}
}
