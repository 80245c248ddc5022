/*
 * Tree node for a network task. Its name is kept both as the user object and in params, and it is
 * read back from params. The receive, loss and ratio figures come from statParams through
 * QuotStatParams, and only while the node is started. Time is not tracked.
 */
package sse.ngts.ezsr.core.model;

import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.params.QuotStatParams;

/**
 * 任务节点
 */
public class TaskNode extends AbstractNode {

	private static final long serialVersionUID = 1809855770613696451L;

	public TaskNode() {
		super();
	}

	public TaskNode(MessageParams params, MessageParams statParams) {
		super(params, statParams);
	}

	public String getName() {
		return ConfigureParams.getName(this.params);
	}

	/**
	 * Writes both places so the tree label and the stored name agree; setting the user object
	 * alone would not change what getName returns.
	 */
	public void setName(String name) {
		setUserObject(name);
		ConfigureParams.setName(this.params, name);
	}

	/**
	 * A null status or any status other than START, such as STOP, gives an empty string instead of
	 * a count; the two methods below follow the same rule.
	 */
	public String getRecvMessageCount() {
		Status stat = getStatus();
		if (stat == null) {
			return "";
		} else if (stat.getValue() == Status.START.getValue()) {
			return String.valueOf(QuotStatParams
					.getRecvMessageAmount(this.statParams));
		} else {
			return "";
		}

	}

	public String getLostedMessageCount() {
		Status stat = getStatus();
		if (stat == null) {
			return "";
		} else if (stat.getValue() == Status.START.getValue()) {
			return String.valueOf(QuotStatParams
					.getLostMessageAmount(this.statParams));
		} else {
			return "";
		}

	}

	public String getRecvMessageRatio() {
		Status stat = getStatus();
		if (stat == null) {
			return "";
		} else if (stat.getValue() == Status.START.getValue()) {
			return String.valueOf(QuotStatParams
					.getRecvMessageRatio(this.statParams));
		} else {
			return "";
		}

	}

	/**
	 * Always empty, and setTime ignores its argument, so per-node time exists only for FileNode.
	 */
	public String getTime() {
		return "";
	}

	public void setTime(String time) {

	}

}
