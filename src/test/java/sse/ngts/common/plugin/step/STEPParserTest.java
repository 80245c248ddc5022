/*
 * Builds a logon message with sequence number 5, a user name and a heartbeat interval, and writes
 * it through STEPParser. The raw text is then checked against the expected field order, its
 * BodyLength and its CheckSum are recomputed by hand, and the text is parsed back to recover the
 * sequence number and the user name.
 */
package sse.ngts.common.plugin.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sse.ngts.common.plugin.step.business.TCPLogin;
import sse.ngts.common.plugin.step.field.HeartBtInt;
import sse.ngts.common.plugin.step.field.MsgSeqNum;
import sse.ngts.common.plugin.step.field.UserName;

public class STEPParserTest {

	@Test
	public void writesLogonThatReadsBack() throws Exception {
		STEPParser parser = new STEPParser();
		// Passes the fields the dictionary lists for message type "A" together with sequence
		// number 5, which the regex and the parse-back both expect as 34=5.
		TCPLogin login = new TCPLogin(parser.getDataDictionary().getMessageFieldsByType("A"), 5);
		login.set(new UserName("user1"));
		login.set(new HeartBtInt(30));
		String raw = parser.toRawStr(login);

		assertTrue(raw, raw.matches("8=FIXT\\.1\\.1\0019=\\d+\00135=A\00134=5\00152=[^\001]+\001"
				+ "108=30\001553=user1\00110=\\d{3}\001"));
		// BodyLength counts the characters from "35=" up to just before "10="; the length digits
		// end one character before "35=", at the SOH.
		int bodyStart = raw.indexOf("35=");
		int checkSum = raw.lastIndexOf("10=");
		assertEquals(raw.substring(bodyStart, checkSum).length(),
				Integer.parseInt(raw.substring(raw.indexOf("9=") + 2, bodyStart - 1)));
		// CheckSum is the sum of all characters before "10=", taken modulo 256 and written as
		// three digits; a sum of 4660, for example, gives "052".
		int sum = 0;
		for (char c : raw.substring(0, checkSum).toCharArray())
			sum += c;
		assertEquals(String.format("%03d", sum % 256), raw.substring(checkSum + 3, checkSum + 6));

		// Parsing the written text back must return the same header and body values.
		Message back = parser.parseMessage(raw);
		assertEquals(5L, (long) back.getHeader().getField(new MsgSeqNum()).getValue());
		assertEquals("user1", back.getField(new UserName(null)).getValue());
	}
}
