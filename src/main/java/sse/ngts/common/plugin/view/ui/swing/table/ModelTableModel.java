/*
 * Table model that keeps a list of row objects next to the column values converted from each one,
 * with the two lists index-aligned. Subclasses supply convertModelToRow. The column count and
 * names come from the names list; the codes are only stored and returned. Inserts and clears fire
 * table events so attached tables refresh.
 */
package sse.ngts.common.plugin.view.ui.swing.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 一行对应一个对象，由convertModelToRow转成各列的值
 */
public abstract class ModelTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = -3395530733749283062L;

	private List<String> names;
	private List<String> codes;
	private List<T> models = new ArrayList<T>();
	private List<List<Object>> rows = new ArrayList<List<Object>>();

	public ModelTableModel(List<T> models, List<String> names, List<String> codes) {
		this.names = names;
		this.codes = codes;
		for (T model : models) {
			// Initial objects are appended through insertRow, so ones that convert to null are
			// dropped here too. convertModelToRow runs during this constructor, before subclass
			// fields are initialized.
			insertRow(this.models.size(), model);
		}
	}

	public abstract List<Object> convertModelToRow(T model);

	public List<String> getColumnCodes() {
		return codes;
	}

	public synchronized void insertRow(int index, T model) {
		List<Object> row = convertModelToRow(model);
		// A null row skips the object entirely, keeping both lists the same length.
		if (row == null) {
			return;
		}
		// The index may range from 0 to the current size; anything else makes add throw
		// IndexOutOfBoundsException.
		models.add(index, model);
		rows.add(index, row);
		fireTableRowsInserted(index, index);
	}

	public T getRowModel(int row) {
		return row < 0 || row >= models.size() ? null : models.get(row);
	}

	public void clear() {
		models.clear();
		rows.clear();
		fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return names.size();
	}

	@Override
	public String getColumnName(int column) {
		return names.get(column);
	}

	public Object getValueAt(int row, int column) {
		// A row list shorter than the column count throws when a missing column is read.
		return rows.get(row).get(column);
	}
}
