/*
 * Panel template that builds a scrolling table from a model, widths and resize mode supplied by
 * the subclass. It also offers actions that clear the rows or export them as comma-separated text.
 * initTable must run before any other method, because the model and table fields stay null until
 * then. Row lookups and exports work on view indexes and convert to model indexes where the object
 * itself is needed, so sorting still picks the right objects. Export reads cells through the
 * table, which returns the columns in their current display order.
 */
package sse.ngts.common.plugin.view.ui.swing.table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.view.ui.swing.pane.JEzPanel;
import sse.ngts.common.plugin.view.ui.swing.popupmenu.JEzPopupMenu;

/**
 * 对象表格面板：子类给出列和表格模型，可带右键菜单（清空、导出）
 */
public abstract class AbstractModelTablePanel<T> extends JEzPanel {

	private static final long serialVersionUID = -5309860417227512458L;
	private static final Logger log = Logger.getLogger(AbstractModelTablePanel.class);

	private ModelTableModel<T> model;
	private JEzTable table;
	private JScrollPane scrollPane;

	protected abstract String[] getColumnsCodes();

	protected abstract String[] getColumnsNames();

	protected abstract int[] getColumnWidths();

	protected abstract int getTableAutoResizeMode();

	/**
	 * Called once by initTable; the returned model becomes the table's model.
	 */
	protected abstract ModelTableModel<T> constructModelTableModel();

	/** 右键菜单，null时没有 */
	protected JEzPopupMenu constructPopupMenu() {
		return null;
	}

	public void initTable() {
		model = constructModelTableModel();
		table = new JEzTable(model);
		table.setAutoResizeMode(getTableAutoResizeMode());
		int[] widths = getColumnWidths();
		// Stops at the shorter of the width array and the column count; for example, three widths
		// on five columns set only the first three.
		for (int i = 0; i < widths.length && i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
		scrollPane = new JScrollPane(table);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		JEzPopupMenu popup = constructPopupMenu();
		// The same popup, possibly null, goes on both the table and the scroll pane, so
		// right-clicking the empty area below the last row also opens it.
		table.setComponentPopupMenu(popup);
		scrollPane.setComponentPopupMenu(popup);
	}

	public JEzTable getTable() {
		return table;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * The index is a model position, not a view row; the model skips any object whose row
	 * conversion returns null.
	 */
	public void insertRow(int index, T object) {
		model.insertRow(index, object);
	}

	/** 按表格显示的行号取对象 */
	public T getRowObjectModel(int row) {
		// Bounds are checked against the visible rows, then the view row is mapped to the model;
		// after sorting, view row 0 may be model row 7.
		return row < 0 || row >= table.getRowCount() ? null : model.getRowModel(table.convertRowIndexToModel(row));
	}

	public Action getClearAction() {
		return new AbstractAction("清空") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Empties the whole model, including any rows the table is not currently showing.
				model.clear();
			}
		};
	}

	public Action getExportSelectedDataAction() {
		return new AbstractAction("导出选中数据") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Selected rows are view indexes and are passed straight to export.
				export(table.getSelectedRows());
			}
		};
	}

	public Action getExportCurrentPageDataAction() {
		return new AbstractAction("导出当前页数据") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Covers every row the table currently shows, in display order.
				int[] rows = new int[table.getRowCount()];
				for (int i = 0; i < rows.length; i++) {
					rows[i] = i;
				}
				export(rows);
			}
		};
	}

	/** 把所选行按显示的列写成逗号分隔的文本文件 */
	private void export(int[] viewRows) {
		// An empty selection shows a notice instead of opening the save dialog.
		if (viewRows.length == 0) {
			JOptionPane.showMessageDialog(this, "没有可导出的数据", "提示", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		JFileChooser chooser = new JFileChooser();
		// Suggests export.csv in the chooser's default directory.
		chooser.setSelectedFile(new File("export.csv"));
		// Cancelling or closing the chooser ends the export without writing anything.
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			// Opening the file can throw FileNotFoundException or UnsupportedEncodingException,
			// both IOExceptions caught below. An existing file is overwritten.
			PrintWriter out = new PrintWriter(chooser.getSelectedFile(), "UTF-8");
			try {
				List<String> line = new ArrayList<String>();
				for (int c = 0; c < table.getColumnCount(); c++) {
					line.add(table.getColumnName(c));
				}
				out.println(String.join(",", line));
				for (int r : viewRows) {
					line.clear();
					for (int c = 0; c < table.getColumnCount(); c++) {
						Object v = table.getValueAt(r, c);
						// Values are trimmed and their commas turned into spaces so that each cell
						// stays one field; for example, " 1,200 " becomes "1 200". A null value
						// writes an empty field.
						line.add(v == null ? "" : v.toString().trim().replace(',', ' '));
					}
					out.println(String.join(",", line));
				}
			} finally {
				// The finally block closes the file even if building a line throws.
				out.close();
			}
		} catch (IOException ex) {
			// Only opening the file throws IOException here, because PrintWriter reports write
			// errors through checkError instead.
			log.error("export failed", ex);
			JOptionPane.showMessageDialog(this, "导出失败：" + ex.getMessage(), "错误", JOptionPane.ERROR_MESSAGE);
		}
	}
}
