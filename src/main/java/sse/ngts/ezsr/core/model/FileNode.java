/*
 * Tree node for a file task. Its name is the node's user object, trimmed on each read, while its
 * other settings stay in the inherited params map. It reports no port, timeout or message
 * statistics.
 */
package sse.ngts.ezsr.core.model;

import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

/**
 * 文件节点
 */
public class FileNode extends AbstractNode {

	private static final long serialVersionUID = -6900988998835213982L;

	public FileNode() {
		super();
	}

	public FileNode(MessageParams params, MessageParams statParams) {
		super(params, statParams);
	}

	@Override
	public String getName() {
		// The user object must be a non-null String, or the cast or trim throws.
		return ((String) getUserObject()).trim();
	}

	@Override
	public void setName(String name) {
		setUserObject(name);
	}

	/**
	 * 端口号 文件没有端口号
	 */
	@Override
	public String getPort() {
		// Returns the inherited empty DEFAULT, not any port stored in params.
		return DEFAULT;
	}

	/**
	 * 无收包时间设置
	 */
	@Override
	public String getTimeOut() {
		return DEFAULT;
	}

	/**
	 * These three statistics return null here, whereas TaskNode returns an empty string when it is
	 * not started.
	 */
	public String getLostedMessageCount() {
		return null;
	}

	public String getRecvMessageCount() {
		return null;
	}

	public String getRecvMessageRatio() {
		return null;
	}

	/**
	 * The time is read from params under this node's name only while the status is START; a null
	 * or any other status gives an empty string.
	 */
	public String getTime() {
		Status stat = getStatus();
		if (stat != null && stat.getValue() == Status.START.getValue()) {
			return ConfigureParams.getTime(this.params, getName());
		} else {
			return "";
		}
	}

	public void setTime(String time) {
		ConfigureParams.setTime(this.params, getName(), time);

	}

}
