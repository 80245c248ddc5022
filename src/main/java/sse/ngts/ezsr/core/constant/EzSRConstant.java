package sse.ngts.ezsr.core.constant;

import java.awt.Color;

import sse.ngts.common.core.biz.BizConstant;
import sse.ngts.common.core.ngts.NgtsConstant;
import sse.ngts.common.plugin.view.ui.swing.UIConstant;

/**
 * 常量类
 */
public class EzSRConstant implements BizConstant, NgtsConstant, UIConstant {

	public static final Color COLOR_TABLE_SELECTED = new Color(164, 189, 255);

	public static final String DEFAULT = "常用";

	public static final String UDPNETWORK = "UDP";

	public static final String TCPNETWORK = "TCP";

	public static final String BACKUP = "备份";

	public static final String SETTING = "设置";

	public static final String ADVANCEDOPTION = "高级";

	public static final int OK = 1;

	public static final int APPLY = OK + 1;

	public static final int CANCEL = APPLY + 1;

	public static final String SPECIAL_REPLACE_STR = "@@";

	public static final int PRICE_DOT_LEN = 3;

	public static final int TIMESTR_LEN = 6;

	public static final String BCAST_TYPE = "7H";
	
	public static final short SET_ID = 300;

	public static final String BLACK_EMPTY = " ";

	public static final String MDTIME = "00000000";

	public static final String FILE_SEPARATE = "|";
	
	public static final String NEWLINE_CHAR = "\n";

	public static final String DB_SEPARATE = "\u0001";

	public static final String DEFAULT_STEP_ENCODING = "GBK";

	public static final String STRING_ZERO = "0";

	public static final int SEND_MSG_FIRST_SEQNUM = 1;

	public static final String STEP_MSGTYPE_MARKET_DATA = "W";

	public static final String STEP_MSGTYPE_LOGIN = "A";

	public static final String STEP_MSGTYPE_MARKET = "V";

	public static final String STEP_MSGTYPE_MARKET_STATUS = "h";

	public static final String STEP_MSGTYPE_HEARTBEAT = STRING_ZERO;

	public static final String STEP_MSGTYPE_LOGINOUT = "5";

	public static final String STEP_TAG_BEGINSTRING = "8";

	public static final String STEP_TAG_BODYLENGTH = "9";

	public static final String STEP_TAG_MSGTYPE = "35";

	public static final String STEP_TAG_CHECKSUM = "10";

	public static final String STEP_VALUE_BEGINSTRING = "FIXT.1.1";

	public static final int TYPE_INFORM = 300;

	public static final String ENV_PRODUCT = "product";

}
