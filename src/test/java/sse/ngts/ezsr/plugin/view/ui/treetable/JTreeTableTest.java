/*
 * Builds a root holding one task with one file, expands the task through a double-click that
 * JTreeTable passes on to its tree, and checks that saveExpansionState and loadExpansionState
 * restore the file row after reload() collapses it.
 */
package sse.ngts.ezsr.plugin.view.ui.treetable;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.tree.TreePath;

import org.junit.Test;

import sse.ngts.ezsr.core.model.FileNode;
import sse.ngts.ezsr.core.model.TaskNode;

/**
 * 任务表格：双击任务展开其文件行，刷新（reload）后按保存的展开状态恢复
 */
public class JTreeTableTest {

	@Test
	public void fileRowsStayUnderExpandedTaskAcrossReload() {
		TaskNode root = new TaskNode();
		TaskNode task = new TaskNode();
		task.setName("SR组播");
		root.add(task);
		FileNode file = new FileNode();
		file.setName("a.txt");
		task.add(file);
		JTreeTable table = new JTreeTable(new TaskNodeModel(root));
		// Only the task row shows at first; its file row appears once the task is expanded.
		assertEquals(1, table.getRowCount());

		// 双击任务名：表格把鼠标事件转给树，树展开该任务
		table.editCellAt(0, 0, new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 40, 5, 2, false, MouseEvent.BUTTON1));
		// A row count of 2 with the file at row 1 shows the double-click expanded the task.
		assertEquals(2, table.getRowCount());
		assertEquals("a.txt", table.getModel().getValueAt(1, 0));

		Enumeration<TreePath> expanded = table.saveExpansionState();
		((AbstractTreeTableModel) ((TreeTableModelAdapter) table.getModel()).getTreeTableModel()).reload();
		// reload() collapses the task, leaving only its row.
		assertEquals(1, table.getRowCount());
		table.loadExpansionState(expanded);
		// Loading the saved expansion state expands the task again, so its file row is back.
		assertEquals(2, table.getRowCount());
	}
}
