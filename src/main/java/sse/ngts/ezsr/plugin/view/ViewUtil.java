package sse.ngts.ezsr.plugin.view;

import java.util.HashMap;
import java.util.Map;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;

/**
 * 配置页面的输入检查
 */
public class ViewUtil {

	private static final int TCP_MAX_LENGTH = 10;

	/** 目录存在（由206000029检查） */
	public static boolean checkAddr(String dir) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dir", dir);
		ChainServiceImpl.getInstance().getChain().fireEvent(new SimpleEvent(EzSREID.EID_APP_CHECK_DIR, map, null, null));
		return Boolean.TRUE.equals(map.get("result"));
	}

	public static boolean checkEmpy(String text) {
		return text != null && !text.isEmpty();
	}

	public static boolean checkIPV4(String ip) {
		if (ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return false;
		}
		for (String part : ip.split("\\.")) {
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	public static boolean checkInteger(String text) {
		try {
			return text != null && text.matches("\\d+") && Integer.parseInt(text) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 超时秒数，整数 */
	public static boolean checkTime(String text) {
		return checkInteger(text);
	}

	public static boolean checkTCPUserNameLeg(String name) {
		return name.length() <= TCP_MAX_LENGTH;
	}

	public static boolean checkPwd(char[] pwd) {
		return pwd != null && pwd.length > 0;
	}

	public static boolean checkTCPPwdLeg(char[] pwd) {
		return pwd.length <= TCP_MAX_LENGTH;
	}
}
