package sse.ngts.ezsr.plugin.view.ui.treetable;

import javax.swing.tree.TreeModel;

/**
 * A TreeModel that also supplies per-node column values, so one model drives both the tree and its
 * table columns.
 */
public interface TreeTableModel extends TreeModel {
	/**
	 * Returns the number of available columns.
	 */
	public int getColumnCount();

	/**
	 * Returns the name for column number <code>column</code>.
	 */
	public String getColumnName(int column);

	/**
	 * Returns the type for column number <code>column</code>.
	 */
	public Class getColumnClass(int column);

	/**
	 * Returns the value to be displayed for node <code>node</code>, at column
	 * number <code>column</code>.
	 */
	public Object getValueAt(Object node, int column);

	/**
	 * Indicates whether the value for node <code>node</code>, at column
	 * number <code>column</code> is editable.
	 */
	public boolean isCellEditable(Object node, int column);

	/**
	 * Sets the value for node <code>node</code>, at column number
	 * <code>column</code>.
	 */
	public void setValueAt(Object aValue, Object node, int column);
}
