/*
 * Base tree node for a task. It extends the Swing tree node and implements Task by keeping nearly
 * every setting in the params map through ConfigureParams static accessors, so each getter reads
 * back what the matching setter stored there. Statistics live in a second map, statParams, which
 * subclasses read when they report message counts. The int and String overloads of each enum
 * setter map a raw value to a constant and then call the enum setter, passing null when nothing
 * matches. Name, time and statistics are left to the subclasses.
 */
package sse.ngts.ezsr.core.model;

import javax.swing.tree.DefaultMutableTreeNode;

import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.model.Enum.CommunicateType;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.DataType;
import sse.ngts.ezsr.core.model.Enum.FileUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.Enum.TimeoutReconnect;
import sse.ngts.ezsr.core.satellite.params.BasicMessageParams;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.protocol.AbstractClientConnection;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;
import sse.ngts.ezsr.core.template.StepData;

/**
 * 任务树节点
 */
public abstract class AbstractNode extends DefaultMutableTreeNode implements
		Task {

	private static final long serialVersionUID = -449184879054966519L;

	// 统计参数
	protected MessageParams statParams = null;

	// 命令参数
	protected MessageParams params = null;

	/**
	 * Empty string that subclasses return for settings that do not apply to them, as FileNode does
	 * for its port and timeout.
	 */
	protected final String DEFAULT = "";

	/**
	 * Starts with two fresh maps, so every getter has a non-null map to read from.
	 */
	public AbstractNode() {
		statParams = new BasicMessageParams();
		params = new BasicMessageParams();
	}

	/**
	 * A null argument is replaced by a fresh map, so params and statParams are never null after
	 * construction; a non-null map is stored as given, so the caller and this node hold the same
	 * object.
	 */
	public AbstractNode(MessageParams params, MessageParams statParams) {
		if (params == null) {
			this.params = new BasicMessageParams();
		} else {
			this.params = params;
		}
		if (statParams == null) {
			this.statParams = new BasicMessageParams();
		} else {
			this.statParams = statParams;
		}
	}

	/**
	 * Replaces statParams with a new map rather than clearing it, so anyone still holding the old
	 * map keeps the old counts.
	 */
	public void resetStatParams() {
		this.statParams = new BasicMessageParams();
	}

	/**
	 * Replaces the whole settings map, so everything kept there through ConfigureParams, including
	 * the client, cache zone and database queue, is no longer reachable from this node.
	 */
	public void resetParams() {
		this.params = new BasicMessageParams();
	}

	public void resetSendMsgSeqNum() {
		ConfigureParams.setSendMsgSeqNum(params, 0L);
	}

	public MessageParams getParams() {
		return this.params;
	}

	public MessageParams getStatParams() {
		return this.statParams;
	}

	public String getPort() {
		return ConfigureParams.getPort(params);
	}

	public void setPort(String port) {
		ConfigureParams.setPort(params, port);
	}

	public IPIterator ipIterator() {
		return ConfigureParams.ipIterator(this.params);
	}

	public void initIpIterator(IPIterator ipIterator) {
		ConfigureParams.initIpIterator(this.params, ipIterator);
	}

	public void setLocation(String path) {
		ConfigureParams.setPath(params, path);
	}

	public String getLocation() {
		return ConfigureParams.getPath(params);
	}

	public Status getStatus() {
		return ConfigureParams.getStatus(params);
	}

	public void setStatus(Status status) {
		ConfigureParams.setStatus(params, status);
	}

	/**
	 * Compares the int with the values of DELETE, START, STOP and VALID in turn; an int matching
	 * none of them stores null, which FileNode and TaskNode both treat as not started.
	 */
	public void setStatus(int status) {
		Status t = null;
		if (Status.DELETE.getValue() == status) {
			t = Status.DELETE;
		} else if (Status.START.getValue() == status) {
			t = Status.START;
		} else if (Status.STOP.getValue() == status) {
			t = Status.STOP;
		} else if (Status.VALID.getValue() == status) {
			t = Status.VALID;
		}
		setStatus(t);
	}

	public ProtocolType getProType() {
		return ConfigureParams.getProtocolType(params);
	}

	public void setProType(ProtocolType type) {
		ConfigureParams.setProtocolType(params, type);
	}

	/**
	 * Same mapping for the protocol: only the UDP and TCP values are recognised, and any other int
	 * stores null.
	 */
	public void setProType(int type) {
		ProtocolType t = null;
		if (ProtocolType.UDP.getValue() == type) {
			t = ProtocolType.UDP;
		} else if (ProtocolType.TCP.getValue() == type) {
			t = ProtocolType.TCP;
		}

		setProType(t);
	}

	/**
	 * Compares the text with each constant's getText ignoring case, so text differing only in case
	 * still matches; a null or unknown text stores null, because equalsIgnoreCase returns false
	 * for null.
	 */
	public void setProType(String text) {
		ProtocolType t = null;
		if (ProtocolType.UDP.getText().equalsIgnoreCase(text)) {
			t = ProtocolType.UDP;
		} else if (ProtocolType.TCP.getText().equalsIgnoreCase(text)) {
			t = ProtocolType.TCP;
		}
		setProType(t);
	}

	public CommunicateType getCommunicateType() {
		return ConfigureParams.getCommunicateType(params);
	}

	public void setCommunicateType(CommunicateType type) {
		ConfigureParams.setCommunicateType(params, type);
	}

	/**
	 * Only the MULTICAST and UNICAST values are recognised here and, by case-insensitive text, in
	 * the next overload; both store null when nothing matches.
	 */
	public void setCommunicateType(int type) {
		CommunicateType t = null;
		if (CommunicateType.MULTICAST.getValue() == type) {
			t = CommunicateType.MULTICAST;
		} else if (CommunicateType.UNICAST.getValue() == type) {
			t = CommunicateType.UNICAST;
		}
		setCommunicateType(t);
	}

	public void setCommunicateType(String text) {
		CommunicateType t = null;
		if (CommunicateType.MULTICAST.getText().equalsIgnoreCase(text)) {
			t = CommunicateType.MULTICAST;
		} else if (CommunicateType.UNICAST.getText().equalsIgnoreCase(text)) {
			t = CommunicateType.UNICAST;
		}

		setCommunicateType(t);
	}

	public DataType getDataType() {
		return ConfigureParams.getDataType(params);
	}

	public void setDataType(DataType type) {
		ConfigureParams.setDataType(params, type);
	}

	/**
	 * Only FAST and SR are recognised, by value here and by case-insensitive text in the next
	 * overload; anything else stores null.
	 */
	public void setDataType(int type) {
		DataType t = null;
		if (DataType.FAST.getValue() == type) {
			t = DataType.FAST;
		} else if (DataType.SR.getValue() == type) {
			t = DataType.SR;
		}
		setDataType(t);
	}

	public void setDataType(String text) {
		DataType t = null;
		if (DataType.FAST.getText().equalsIgnoreCase(text)) {
			t = DataType.FAST;
		} else if (DataType.SR.getText().equalsIgnoreCase(text)) {
			t = DataType.SR;
		}
		setDataType(t);
	}

	public void setTimeOut(String time) {
		ConfigureParams.setTimeOut(params, time);
	}

	public String getTimeOut() {
		return ConfigureParams.getTimeOut(params);
	}

	public String getDBPwd() {
		return ConfigureParams.getDbPwd(params);
	}

	public String getDBTable() {
		return ConfigureParams.getDbTable(params);
	}

	public void setDBUpdateStatus(DBUpdateStatus status) {
		ConfigureParams.setDbUpdateStatus(params, status);
	}

	/**
	 * The database update, file update and timeout reconnect flags follow the same pattern:
	 * DISABLE or ENABLE by value, otherwise null.
	 */
	public void setDBUpdateStatus(int status) {
		DBUpdateStatus t = null;
		if (DBUpdateStatus.DISABLE.getValue() == status) {
			t = DBUpdateStatus.DISABLE;
		} else if (DBUpdateStatus.ENABLE.getValue() == status) {
			t = DBUpdateStatus.ENABLE;
		}
		setDBUpdateStatus(t);
	}

	public DBUpdateStatus getDBUpdateStatus() {
		return ConfigureParams.getDbUpdateStatus(params);
	}

	public String getDBUser() {
		return ConfigureParams.getDbUser(params);
	}

	public FileUpdateStatus getFileUpdateStatus() {
		return ConfigureParams.getFileUpdateStatus(params);
	}

	public void setFileUpdateStatus(FileUpdateStatus status) {
		ConfigureParams.setFileUpdateStatus(params, status);
	}

	public void setFileUpdateStatus(int status) {
		FileUpdateStatus t = null;
		if (FileUpdateStatus.DISABLE.getValue() == status) {
			t = FileUpdateStatus.DISABLE;
		} else if (FileUpdateStatus.ENABLE.getValue() == status) {
			t = FileUpdateStatus.ENABLE;
		}
		setFileUpdateStatus(t);
	}

	public void setTimeoutReconnect(TimeoutReconnect status) {
		ConfigureParams.setTimeoutReconnect(params, status);

	}

	public void setTimeoutReconnect(int status) {
		TimeoutReconnect t = null;
		if (TimeoutReconnect.DISABLE.getValue() == status) {
			t = TimeoutReconnect.DISABLE;
		} else if (TimeoutReconnect.ENABLE.getValue() == status) {
			t = TimeoutReconnect.ENABLE;
		}
		setTimeoutReconnect(t);
	}

	public TimeoutReconnect getTimeoutReconnect() {
		return ConfigureParams.getTimeoutReconnect(params);
	}

	public String getJDBCDriver() {
		return ConfigureParams.getJdbcDriver(params);
	}

	public String getJDBCUrl() {
		return ConfigureParams.getJdbcUrl(params);
	}

	public void setDBPwd(String dbPwd) {
		ConfigureParams.setDbPwd(params, dbPwd);
	}

	public void setDBTable(String dbTable) {
		ConfigureParams.setDbTable(params, dbTable);
	}

	public void setDBUser(String dbUser) {
		ConfigureParams.setDbUser(params, dbUser);
	}

	public void setJDBCDriver(String jdbcDriver) {
		ConfigureParams.setJdbcDriver(params, jdbcDriver);
	}

	public void setJDBCUrl(String jdbcUrl) {
		ConfigureParams.setJdbcUrl(params, jdbcUrl);
	}

	public String getTcpUserName() {
		return ConfigureParams.getTcpUserName(params);
	}

	public void setTcpUserName(String tcpUserName) {
		ConfigureParams.setTcpUserName(params, tcpUserName);
	}

	public String getTcpPwd() {
		return ConfigureParams.getTcpPwd(params);
	}

	public void setTcpPwd(String tcpPwd) {
		ConfigureParams.setTcpPwd(params, tcpPwd);
	}

	public void setTcpMkdRequest(String tcpMkdRequest) {
		ConfigureParams.setTcpMkdRequest(params, tcpMkdRequest);
	}

	public String getTcpMkdRequest() {
		return ConfigureParams.getTcpMkdRequest(params);
	}

	/**
	 * The connection client is kept in params next to the plain settings, so it goes with the map
	 * when params is replaced or shared.
	 */
	public AbstractClientConnection getClient() {
		return ConfigureParams.getConnectionClient(params);
	}

	public void setClient(AbstractClientConnection client) {
		ConfigureParams.setConnectionClient(params, client);
	}

	public CacheZone getCacheZone() {
		return ConfigureParams.getCacheZone(params);
	}

	public void setCacheZone(CacheZone cacheZone) {
		ConfigureParams.setCacheZone(params, cacheZone);
	}

	/**
	 * Reads the entry ConfigureParams calls the fast database queue; the Task names getDBQueue and
	 * setDBQueue map onto it.
	 */
	public QueueHandler<StepData> getDBQueue() {
		return ConfigureParams.getFastDBQueue(params);
	}

	public void setDBQueue(QueueHandler<StepData> queue) {
		ConfigureParams.setFastDBQueue(params, queue);
	}
}
