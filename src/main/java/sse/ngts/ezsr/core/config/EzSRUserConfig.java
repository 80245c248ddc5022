/*
 * Holds the settings of the EzSR section of cfg/EzSRUser.ini in one shared instance. getInstance
 * creates it on first use, init reads the GB2312-encoded file and replaces each field whose key is
 * present, and the getters hand the values to the rest of the program. Until init runs, every
 * getter returns the field's built-in default. Writes go through saveProperty, which rewrites the
 * whole file and then mirrors the new value into the preferences view built by init; saveProperty
 * leaves the fields themselves unchanged.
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

/**
 * 用户配置文件类
 */
public class EzSRUserConfig {	
	private static Logger log = Logger.getLogger(EzSRUserConfig.class);
	
	public static final String NODE_EZSR = "EzSR";
	public static final String CONFIG_FILE_NAME = "cfg/EzSRUser.ini";
	private static EzSRUserConfig instance;
	
	/**
	 * Preferences view over the loaded INI; it stays null until init succeeds or saveProperty
	 * writes a file for the first time.
	 */
	private IniPreferences ip = null;
	
	private String defaultDir = "C:/";
	
	/**
	 * 心跳时间(秒)
	 */
	private String heartBt = "20";
	
	private long fileFrequence = 100;
	
	/**
	 * 查询行情间隔(秒)
	 */
	private int hqInterval = 10;
	
	/**
	 * 重连次数
	 */
	private int reconnectTimes = 2;
	
	/**
	 * 接收缓冲区大小
	 */
	private int receiveBufferSize = -1;
	
	/**
	 * 包缓存Buffer大小(默认1024包)
	 */
	private int packetBufferSize = 1024;
	
	/**
	 * TCP连接超时时间(秒)
	 */
	private int tcpConnTimeOut = 10;
	
	/**
	 * 行情协议类型(TCP或UDP)
	 */
	private String mktProtocolType = "TCP";
	
	/**
	 * 行情备份文件目录
	 */
	private String backupPath = "";
	
	/**
	 * TCP Env2 端口号
	 */
	private String TCPEnv2Port = "@@";
	
	/**
	 * UDP Env2 端口号
	 */
	private String UDPEnv2Port = "@@";
	
	/**
	 * jdbcdriver
	 */
	private String jdbcDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	public static EzSRUserConfig getInstance(){
		if(null == instance ){
			instance = new EzSRUserConfig();
		}
		return instance;
	}
	
	private EzSRUserConfig() {
	}
	
	/**
	 * 初始化
	 */
	public void init() throws Exception{
		// The path is relative to the working directory. A missing or unreadable file throws here,
		// before any assignment below, so every field keeps its default.
		ip = new IniPreferences(new Ini(new InputStreamReader(new FileInputStream(CONFIG_FILE_NAME), "gb2312")));
		// Each lookup passes the current value as the fallback, so an absent key keeps the
		// default. For example, with no hqInterval key, hqInterval stays 10, and getInt also falls
		// back when the text is not an integer.
		defaultDir  = ip.node(NODE_EZSR).get("defaultDir", defaultDir);
		heartBt     = ip.node(NODE_EZSR).get("heartBt", heartBt);
		hqInterval	= ip.node(NODE_EZSR).getInt("hqInterval", hqInterval);
		fileFrequence = ip.node(NODE_EZSR).getLong("fileFrequence", fileFrequence); 
		reconnectTimes = ip.node(NODE_EZSR).getInt("reconnectTimes", reconnectTimes); 
		mktProtocolType = ip.node(NODE_EZSR).get("mktProtocolType", mktProtocolType);
		backupPath = ip.node(NODE_EZSR).get("backupPath", backupPath);
		jdbcDriver = ip.node(NODE_EZSR).get("jdbcDriver", jdbcDriver);
		tcpConnTimeOut = ip.node(NODE_EZSR).getInt("tcpConnTimeOut", tcpConnTimeOut); 
		receiveBufferSize = ip.node(NODE_EZSR).getInt("receiveBufferSize", receiveBufferSize); 
		packetBufferSize = ip.node(NODE_EZSR).getInt("packetBufferSize", packetBufferSize); 
        TCPEnv2Port = ip.node(NODE_EZSR).get("TCPEnv2Port", TCPEnv2Port); 
        UDPEnv2Port = ip.node(NODE_EZSR).get("UDPEnv2Port", UDPEnv2Port); 
	}

	/**
	 * 保存配置文件
	 */
	public void save() {
		// 默认文件路径
		saveProperty(NODE_EZSR, "defaultDir", defaultDir);
		
		//写入行情类型
		saveProperty(NODE_EZSR, "mktProtocolType", mktProtocolType);
	}
	
	
	/**
	 * 保存配置文件
	 */
	public void saveBackupPath(String backupPath) {
		// Only the file and the preferences view get the argument; the backupPath field keeps its
		// old value until setBackupPath is called.
		saveProperty(NODE_EZSR, "backupPath", backupPath);
	}
	
	/**
	 * Updates one key in the file and then in the preferences view. A blank key is ignored, and a
	 * null value is stored as an empty string. The existing file is read first so that rewriting
	 * it keeps every other key; when reading fails, the cfg directory and an empty file are
	 * created instead. If creation or writing fails, the error is logged and ip is left unchanged.
	 */
	public void saveProperty(String nodeName,String key,Object value){
		if(key == null || key.trim().length() == 0)
			return;

		//读取文件
		Ini ini = null;
		try{
			ini = new Ini();
			InputStreamReader in = new InputStreamReader(new FileInputStream(CONFIG_FILE_NAME), "gb2312");
			try {
				ini.load(in);
			} finally {
				in.close();
			}
		}catch(Exception e1){
			log.error("load " + CONFIG_FILE_NAME + " has error : ", e1);
			// Setting ini to null sends control to the creation branch below, so a missing file
			// gets created instead of the update being dropped.
			ini = null;
		}
		
		//文件不存在 创建新文件
		if(ini == null){
			try{
				File cfgDir = new File("cfg");
				if(cfgDir == null || !cfgDir.exists()){
					cfgDir.mkdirs();
				}
				File newFile = new File(CONFIG_FILE_NAME);
				if(newFile == null || !newFile.exists()){
					newFile.createNewFile();
				}
				ini = new Ini(newFile);
			}catch(IOException e){
				log.error("Create " + CONFIG_FILE_NAME + " has error : ", e);
				return;
			}
		}
		
		//修改文件内容
		ini.put(nodeName, key, (value == null ? "" : value.toString()));
		
		//保存文件
		try {
			// Opening the output stream truncates the file, which is why the full contents were
			// loaded into ini before this point.
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(CONFIG_FILE_NAME), "gb2312");
			try {
				ini.store(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			log.error("write " + CONFIG_FILE_NAME + " has error : ", e);
			return;
		}

		// When init never ran, the Ini just written becomes the preferences view, so later reads
		// through ip see the same contents.
		if(ip == null)
			ip = new IniPreferences(ini);
		ip.node(nodeName).put(key, (value == null ? "" : value.toString()));
	}
	
	public String getDefaultDir() {
		return defaultDir;
	}
	
	public String getJdbcDriver() {
		return jdbcDriver;
	}
	
	public void setDefaultDir(String defaultDir) {
		this.defaultDir = defaultDir;
	}

	public String getHeartBt() {
		return heartBt;
	}

	public int getHqInterval() {
		return hqInterval;
	}

	public int getReconnectTimes() {
		return reconnectTimes;
	}
	
	public String getMktProtocolType() {
		// Trimmed on every read, so spaces around the INI value do not reach callers; the setter
		// stores its argument untrimmed.
		return mktProtocolType.trim();
	}

	public void setMktProtocolType(String mktProtocolType) {
		this.mktProtocolType = mktProtocolType;
	}

	public String getBackupPath() {
		return backupPath.trim();
	}

	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}
	
	public int getTcpConnTimeOut() {
		return tcpConnTimeOut;
	}

	public int getPacketBufferSize() {
		return packetBufferSize;
	}

	public String getTCPEnv2Port() {
		return TCPEnv2Port;
	}

	public String getUDPEnv2Port() {
		return UDPEnv2Port;
	}

	public int getReceiveBufferSize() {
		return receiveBufferSize;
	}

	public long getFileFrequence() {
		return fileFrequence;
	}

	
}
