/*
 * A lazily created singleton holding settings from the EzSR section of cfg/ezsr.ini, read as
 * GB2312 text through ini4j. init must run to load the file; until then the getters return
 * built-in defaults unless a setter was called. saveProperty writes one key back to the file and
 * to the in-memory preferences, but leaves the cached fields unchanged.
 */
package sse.ngts.ezsr.core.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.log4j.Logger;
import org.ini4j.Ini;
import org.ini4j.IniPreferences;
import org.ini4j.InvalidFileFormatException;

public class EzSRConfig {
	private static Logger log = Logger.getLogger(EzSRConfig.class);

	private static final String NODE_EZSR = "EzSR";
	private static EzSRConfig instance = null;
	private String fileName = "cfg/ezsr.ini";
	private IniPreferences ip = null;
	private int evtShowSize = 1000;
	private String envShow;

	private String hightlightTitle = "";
	private String appTitle = "EzSR";
	private String env = "develop";
	private String rightDownBoxTitle = "示例机构消息";
	/**
	 * transactionTimeout, isNtpActive and envShow are not read from the file; only their setters
	 * change them.
	 */
	private int transactionTimeout = 60;

	private boolean isNtpActive = false;


	public static EzSRConfig getInstance() {
		if (null == instance) {
			instance = new EzSRConfig();
		}
		return instance;
	}

	private EzSRConfig() {
	}
	
	/**
	 * Each key falls back to the current field value, so a missing key keeps the default; for
	 * example, with no evt.showsize line, evtShowSize stays 1000. A missing file throws before any
	 * field changes.
	 */
	public void init() throws InvalidFileFormatException, IOException {
		ip = new IniPreferences(new Ini(new InputStreamReader(new FileInputStream(fileName), "gb2312")));
		evtShowSize = ip.node(NODE_EZSR).getInt("evt.showsize", evtShowSize);
		hightlightTitle = ip.node(NODE_EZSR).get("hightlightTitle",
				hightlightTitle);
		appTitle = ip.node(NODE_EZSR).get("appTitle", appTitle);
		env = ip.node(NODE_EZSR).get("env", env);
		rightDownBoxTitle = ip.node(NODE_EZSR).get(
				"rightDownBoxTitle", rightDownBoxTitle);
	}
	
	/**
	 * Blank or null keys are ignored, and a null value is stored as the empty string.
	 */
	public void saveProperty(String key, Object value) {
		if (key == null || key.trim().length() == 0) {
			return;
		}

		Ini ini = null;
		try {
			ini = new Ini();
			InputStreamReader in = new InputStreamReader(new FileInputStream(fileName),"gb2312");
			try {
				ini.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e1) {
			log.error("load " + fileName + "has error : ", e1);
			ini = null;
		}

		// 配置文件读取失败时重新创建
		if (ini == null) {
			// The load failed, so the cfg directory and file are created when missing and read
			// through new Ini(File); an IOException here is logged and nothing is saved.
			try {
				File cfgDir = new File("cfg");
				if (cfgDir == null || !cfgDir.exists())
					cfgDir.mkdirs();
				File newFile = new File(fileName);
				if (newFile == null || !newFile.exists())
					newFile.createNewFile();
				ini = new Ini(newFile);
			} catch (IOException e) {
				log.error("Create " + fileName + " has error : ", e);
				return;
			}
		}

		// Writes back the whole parsed file with the new key added, so other keys already read
		// from the file are kept.
		ini.put(NODE_EZSR, key, value == null ? "" : value.toString());
		try {
			OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream(fileName),"gb2312");
			try {
				ini.store(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			log.error("write " + fileName + " has error : ", e);
			return;
		}

		// Without init, ip wraps the ini just written; the put below then updates the in-memory
		// section either way.
		if (ip == null) {
			ip = new IniPreferences(ini);
		}

		ip.node(NODE_EZSR).put(key, value == null ? "" : value.toString());
	}

	public int getEvtShowSize() {
		return evtShowSize;
	}

	public String getEnvShow() {
		return envShow;
	}

	public void setEnvShow(String envShow) {
		this.envShow = envShow;
	}

	public boolean isNtpActive() {
		return isNtpActive;
	}

	public void setNtpActive(boolean isNtpActive) {
		this.isNtpActive = isNtpActive;
	}

	public String getHightlightTitle() {
		return hightlightTitle;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public String getEnv() {
		return env;
	}

	public String getRightDownBoxTitle() {
		return rightDownBoxTitle;
	}

	public int getTransactionTimeout() {
		return transactionTimeout;
	}

	public void setTransactionTimeout(int transactionTimeout) {
		this.transactionTimeout = transactionTimeout;
	}


}
