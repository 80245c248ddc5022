/*
 * JTable that takes its model at construction, with shortcuts for setting selection colours and
 * for turning header-click sorting on or off.
 */
package sse.ngts.common.plugin.view.ui.swing.table;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JEzTable extends JTable {

	private static final long serialVersionUID = 3040316474591883066L;

	public JEzTable(TableModel model) {
		super(model);
	}

	public void setSelectionColor(Color foreground, Color background) {
		setSelectionForeground(foreground);
		setSelectionBackground(background);
	}

	/** 点击表头排序 */
	public void setRowSorting(boolean sorting) {
		setAutoCreateRowSorter(sorting);
		// Turning auto-creation off keeps any existing sorter, so it is removed explicitly to
		// restore model order.
		if (!sorting) {
			setRowSorter(null);
		}
	}
}
