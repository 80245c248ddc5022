package sse.ngts.ezsr.plugin.view.ui.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * 树表格：第一列（类型为TreeTableModel的列）是一棵树，其它列是各节点的值。
 * 树作为该列的渲染器，每个单元格只画出树中对应的那一行；点击该列交给树处理展开收起。
 */
public class JTreeTable extends JTable {

	private static final long serialVersionUID = -3398612871405433950L;

	private TreeRenderer tree;

	public JTreeTable(TreeTableModel model) {
		this(model, new TreeRenderer(model));
	}

	private JTreeTable(TreeTableModel model, TreeRenderer tree) {
		super(new TreeTableModelAdapter(model, tree));
		this.tree = tree;
		tree.table = this;
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(getRowHeight());
		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeEditor());
		setShowGrid(false);
	}

	@Override
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		if (tree != null) {
			tree.setRowHeight(rowHeight);
		}
	}

	/** 当前展开的路径 */
	public java.util.Enumeration<TreePath> saveExpansionState() {
		return tree.getExpandedDescendants(new TreePath(tree.getModel().getRoot()));
	}

	public void loadExpansionState(java.util.Enumeration<TreePath> expanded) {
		while (expanded != null && expanded.hasMoreElements()) {
			tree.expandPath(expanded.nextElement());
		}
	}

	static class TreeRenderer extends JTree implements TableCellRenderer {

		private static final long serialVersionUID = 6283475049307553592L;

		private JTable table;
		private int visibleRow;

		TreeRenderer(TreeTableModel model) {
			super(model);
			DefaultTreeCellRenderer cell = new DefaultTreeCellRenderer();
			cell.setBackgroundNonSelectionColor(null);
			cell.setBorderSelectionColor(null);
			setCellRenderer(cell);
		}

		/** 树与表格一样高，画某一行时把该行移到单元格里 */
		@Override
		public void setBounds(int x, int y, int w, int h) {
			super.setBounds(x, 0, w, table.getHeight());
		}

		@Override
		public void paint(Graphics g) {
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			visibleRow = row;
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			((DefaultTreeCellRenderer) getCellRenderer()).setTextNonSelectionColor(isSelected ? table.getSelectionForeground() : table.getForeground());
			return this;
		}
	}

	/** 不真正编辑，只把鼠标事件转给树 */
	class TreeEditor extends AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = -1519357683425542838L;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return tree;
		}

		public Object getCellEditorValue() {
			return null;
		}

		@Override
		public boolean isCellEditable(EventObject e) {
			if (e instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) e;
				int column = columnAtPoint(me.getPoint());
				int x = me.getX() - getCellRect(0, column, true).x;
				tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(), x, me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton()));
			}
			return false;
		}
	}
}
