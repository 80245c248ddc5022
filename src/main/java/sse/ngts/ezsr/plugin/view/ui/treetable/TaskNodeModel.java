/*
 * Tree-table model over a TaskNode root. It describes its eleven columns to DynamicTreeTableModel
 * as parallel arrays, holding the header, getter name, setter name and column type at the same
 * index. Editing is allowed only in the first two columns.
 */
package sse.ngts.ezsr.plugin.view.ui.treetable;

import sse.ngts.ezsr.core.model.Enum.CommunicateType;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.DataType;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.TaskNode;

public class TaskNodeModel extends DynamicTreeTableModel {

	private static final String[]	columnNames		  = { "业务", "状态",
			"数据协议", "通信协议", "通讯类型", "更新时间", "数据库", "环境|端口", "收到包数", "丢失包数", "丢包率"};

	/**
	 * All four arrays must keep the same length and order. For example, index 5 pairs the
	 * update-time header with getTime, setTime and String.class.
	 */
	private static final String[]	methodNames		  = { "getName",
		"getStatus", "getDataType", "getProType", "getCommunicateType",
		"getTime", "getDBUpdateStatus", "getPort", "getRecvMessageCount", "getLostedMessageCount", "getRecvMessageRatio"};
	
	private static final String[]	setterMethodNames = { "setName",
		"setStatus", "setDataType", "setProType", "setCommunicateType",
		"setTime", "setDBUpdateStatus", "setPort", "setRecvMessageCount", "setLostedMessageCount", "setRecvMessageRatio"};
	
	private static final Class[]	classes			 = { TreeTableModel.class,
		Status.class, DataType.class, ProtocolType.class,
		CommunicateType.class,String.class, DBUpdateStatus.class, String.class , String.class, String.class, String.class};
	

	public TaskNodeModel(TaskNode root){
		super(root, columnNames, methodNames, setterMethodNames, classes);
	}


	/**
	 * Column 0 is editable on every node except the root, and column 1 only on TaskNode instances.
	 * For example, a child that is not a TaskNode can be edited in column 0 but not in column 1,
	 * and every other column always returns false.
	 */
	public boolean isCellEditable(Object node, int column) {
		switch (column) {
				case 0:
					return node != getRoot();
				case 1:
					return node instanceof TaskNode;
				default:
				return false;
		}
	}

}
