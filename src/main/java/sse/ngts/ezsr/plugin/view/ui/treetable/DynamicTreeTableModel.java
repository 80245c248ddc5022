package sse.ngts.ezsr.plugin.view.ui.treetable;

import java.lang.reflect.Method;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * 以TreeNode为节点的树表格模型：每列的值由节点上给定名字的getter取得，由setter写回
 */
public class DynamicTreeTableModel extends AbstractTreeTableModel {

	private static final Logger log = Logger.getLogger(DynamicTreeTableModel.class);

	private String[] columnNames;
	private String[] methodNames;
	private String[] setterMethodNames;
	private Class[] classes;

	public DynamicTreeTableModel(TreeNode root, String[] columnNames, String[] methodNames, String[] setterMethodNames, Class[] classes) {
		super(root);
		this.columnNames = columnNames;
		this.methodNames = methodNames;
		this.setterMethodNames = setterMethodNames;
		this.classes = classes;
	}

	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildCount();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class getColumnClass(int column) {
		return classes[column];
	}

	/** 节点没有该getter或调用出错时为null */
	public Object getValueAt(Object node, int column) {
		try {
			return node.getClass().getMethod(methodNames[column]).invoke(node);
		} catch (Exception e) {
			log.debug("no value " + methodNames[column] + " on " + node, e);
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, Object node, int column) {
		for (Method m : node.getClass().getMethods()) {
			if (m.getName().equals(setterMethodNames[column]) && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0].isInstance(value)) {
				try {
					m.invoke(node, value);
				} catch (Exception e) {
					log.error("set " + setterMethodNames[column] + " failed", e);
				}
				return;
			}
		}
	}
}
