package sse.ngts.ezsr.plugin.view.ui.treetable;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreePath;

import org.junit.Test;

import sse.ngts.ezsr.core.model.FileNode;
import sse.ngts.ezsr.core.model.TaskNode;

/**
 * 任务表格：文件行在展开的任务下，刷新（reload）后按保存的展开状态恢复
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
		assertEquals(1, table.getRowCount());

		table.loadExpansionState(Collections.enumeration(Collections.singletonList(new TreePath(new Object[] { root, task }))));
		assertEquals(2, table.getRowCount());
		assertEquals("a.txt", table.getModel().getValueAt(1, 0));

		Enumeration<TreePath> expanded = table.saveExpansionState();
		((AbstractTreeTableModel) ((TreeTableModelAdapter) table.getModel()).getTreeTableModel()).reload();
		assertEquals(1, table.getRowCount());
		table.loadExpansionState(expanded);
		assertEquals(2, table.getRowCount());
	}
}
