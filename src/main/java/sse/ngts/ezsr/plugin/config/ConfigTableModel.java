/*
 * Table model whose cells are never editable by the user; its add, remove and set methods only
 * forward String arrays to DefaultTableModel.
 */
package sse.ngts.ezsr.plugin.config;

import javax.swing.table.DefaultTableModel;

public class ConfigTableModel extends DefaultTableModel {

	private static final long serialVersionUID = -5309152863365335135L;

	public void addRows(String[] rowValues) {
		super.addRow(rowValues);
	}

	public void removeRows(int rowNum) {
		super.removeRow(rowNum);
	}

	public void setDataVectors(String[][] data, String[] column) {
		super.setDataVector(data, column);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// 单元格设置为不可编辑
		return false;
	}

}
