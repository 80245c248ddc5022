/*
 * Shows the task tree held by TaskManager in a JTreeTable inside a borderless scroll pane, with
 * per-column cell renderers and fixed widths for the status columns. Mouse and key activity on the
 * table fires a toolbar-update event. isStartValid and isStopValid report whether the selected row
 * names a top-level task in the stopped or started state. A background thread started by the
 * constructor wakes every 500 ms. On the event thread it syncs TaskManager, reloads the tree when
 * TaskManager flags a change, refreshes all cells and restores the selected row index.
 */
package sse.ngts.ezsr.plugin.view.ui.job.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.plugin.view.ui.swing.UIConstant;
import sse.ngts.common.plugin.view.ui.swing.pane.JEzPanel;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.constant.EzSRConstant;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;
import sse.ngts.ezsr.plugin.view.ui.treetable.AbstractTreeTableModel;
import sse.ngts.ezsr.plugin.view.ui.treetable.JTreeTable;
import sse.ngts.ezsr.plugin.view.ui.treetable.TaskNodeModel;
import sse.ngts.ezsr.plugin.view.ui.treetable.TreeTableModelAdapter;

/**
 * 任务树表格面板
 */
public class JobTablePanel extends JEzPanel {
	
	private static final long serialVersionUID = 1673563123542542007L;
	private static final Logger log = Logger.getLogger(JobTablePanel.class);
	
	/**
	 * 任务树表格
	 */
	private JTreeTable treeTable;

	/**
	 * 核心服务状态列
	 */
	private final int STATUS_COLUMN = 1;
	
	/**
	 * 数据库同步状态列
	 */
	private final int STATUS_DB_COLUMN = 6;
	
	
	/**
	 * Order matters: the table must exist before listeners are attached to it and before the
	 * polling thread starts reading it.
	 */
	public JobTablePanel() {
		initComponent();
		initMouseListener();
		startUpdateUIThread();
	}

	private void initComponent() {
		initTreeTable();
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		scrollPane.setBackground(Color.WHITE);
	    scrollPane.setViewportView(treeTable);
	    scrollPane.getViewport().setOpaque(false);
		scrollPane.getViewport().setBorder(null);
		
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
	
	private void initTreeTable() {
		// The model wraps TaskManager's own root node, so later syncs and reloads show through
		// without replacing the model.
		treeTable = new JTreeTable(new TaskNodeModel(TaskManager.getInstance().getTaskRoot()));
		treeTable.setRowHeight(25);
		for (int i = 0; i < treeTable.getColumnCount(); i++) {
			
			TableColumn col = treeTable.getColumnModel().getColumn(i);
			
			// Each column gets its own header renderer instance, with a 60-pixel label area.
			col.setHeaderRenderer(new JobTableHeaderRenderer(60));
			
			if(0 == i ) {
				// In the product environment, column 0 keeps the renderer the tree table already
				// gave it. In any other environment it gets the borderless default renderer.
				if(!EzSRConstant.ENV_PRODUCT.equals(EzSRConfig.getInstance().getEnv())){
					col.setCellRenderer( new DefaultTreeTableRenderer());
				}
			} else {
				if(STATUS_COLUMN == i) {
					col.setCellRenderer(new StatusRenderer());
				} else if(STATUS_DB_COLUMN == i) {
					col.setCellRenderer(new StatusDBRenderer());
				} else {
					col.setCellRenderer( new DefaultTreeTableRenderer());
				}
				
				// Widths are pinned by matching the header text rather than the column index. The
				// status column is held at 40 pixels and the database column at 60.
				if(col.getHeaderValue().equals("状态")) {
					col.setMaxWidth(40);
					col.setMinWidth(40);
				}else if(col.getHeaderValue().equals("数据库")){
					col.setMaxWidth(60);
					col.setMinWidth(60);
				}
			}
		}
	}
	
	private void initMouseListener() {
		// Press, release and click each fire an event, so a single click sends three toolbar
		// updates.
		treeTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				JobTablePanel.this.updateToolbar();
			}
			@Override
			public void mousePressed(MouseEvent e) {
				JobTablePanel.this.updateToolbar();
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				JobTablePanel.this.updateToolbar();
			}
			
		});
		
		treeTable.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				JobTablePanel.this.updateToolbar();
			}
			@Override
			public void keyPressed(KeyEvent e) {
				JobTablePanel.this.updateToolbar();
			}
		});
	}
	
	/**
	 * Returns true only when a direct child of the task root has the same name as column 0 of the
	 * selected row, compared ignoring case, and that child is in STOP status. With no selection,
	 * or when the row is a nested node, the result is false.
	 */
	public boolean isStartValid() {
		int row = treeTable.getSelectedRow();
		
		if(-1 == row) {
			return false;
		}
		
		String name = (String) treeTable.getModel().getValueAt(row, 0);
		
		int count = TaskManager.getInstance().getTaskRoot().getChildCount();
		
		for(int i=0; i<count; i++) {
			TaskNode node = (TaskNode)TaskManager.getInstance().getTaskRoot().getChildAt(i); 
			if(node.getName().equalsIgnoreCase(name) 
					&& node.getStatus().getValue() == Status.STOP.getValue()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Mirrors isStartValid but requires START status, so a selected stopped task yields false here
	 * and true there.
	 */
	public boolean isStopValid() {
		int row = treeTable.getSelectedRow();
		
		if(-1 == row) {
			return false;
		}
		
		String name = (String)treeTable.getModel().getValueAt(row, 0);
		
		int count = TaskManager.getInstance().getTaskRoot().getChildCount();
		
		for(int i=0; i<count; i++) {
			TaskNode node = (TaskNode)TaskManager.getInstance().getTaskRoot().getChildAt(i); 
			if(node.getName().equalsIgnoreCase(name) 
					&& node.getStatus().getValue() == Status.START.getValue()) {
				return true;
			}
		}
		
		return false;
	}
	
	public void updateToolbar() {
		// The event carries only its id; listeners on the async chain decide how the toolbar
		// reacts.
		Event event = new SimpleEvent(EzSREID.EID_UI_UPDATE_TOOLBAR, null, null, null);
		ChainServiceImpl.getInstance().getAsyncChain().fireEvent(event);
	}

	public JTreeTable getTreeTable() {
		return treeTable;
	}

	private void startUpdateUIThread() {
		AutoUpdateThread thread = new AutoUpdateThread();
		thread.start();
	}
	
	class AutoUpdateThread extends Thread {
		
		public AutoUpdateThread() {
		}
		
		public void run() {
			// Every 500 ms the loop syncs, reloads the tree if flagged, repaints the data and
			// restores the selection, all on the event thread. Exceptions are logged and the loop
			// keeps running.
			while(true) {
				try {
					sleep(500);
					// invokeAndWait blocks this thread until the UI work finishes. Passes
					// therefore never overlap, and 500 ms is the gap between passes, not a fixed
					// period.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								//同步数据
								TaskManager.getInstance().sync();
								//刷新界面数据 - 不刷新不会显示数据
								int row = treeTable.getSelectedRow();
								// The row is read before the refresh because fireTableDataChanged
								// clears the JTable selection.
								refreshTreeDataChange();
								refreshTableDataChange();
								// The selection is restored by index only while that index still
								// exists. For example, a saved row 7 is dropped when only 5 rows
								// remain. If rows shift, a different node can end up selected.
								if(row > -1 && treeTable.getRowCount() > row) {
									treeTable.setRowSelectionInterval(row, row);
								}
							} catch (Exception e) {
								log.error(e.getMessage(),e);
							}
						}
					});
					
				} catch (IllegalArgumentException e) {
					log.error(e.getMessage(),e);
				} catch (Exception e) {
					log.error(e.getMessage(),e);
				}
				
			}
		}
		
		/**
		 * Rebuilds the tree only when TaskManager reports an update. Expansion state is saved
		 * before the reload and reapplied after it, so open nodes stay open. The flag is cleared
		 * afterwards so the next pass skips the reload.
		 */
		private void refreshTreeDataChange() {
			//auto expansion begin
			if(TaskManager.getInstance().isUpdated()) {
				Enumeration en = treeTable.saveExpansionState();
				((AbstractTreeTableModel)(((TreeTableModelAdapter)treeTable.getModel()).getTreeTableModel())).reload();
			    treeTable.loadExpansionState(en);
			    TaskManager.getInstance().setUpdate(false);
			}
		}
		
		/**
		 * Runs on every pass, so status values redraw even when the tree structure has not
		 * changed.
		 */
		private void refreshTableDataChange() {
			((TreeTableModelAdapter)treeTable.getModel()).fireTableDataChanged();
		}
	}
	
	class DefaultTreeTableRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 4068331554593574774L;

		public DefaultTreeTableRenderer() {
			
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Drops the border the default renderer sets, so a focused cell shows no focus
			// outline.
			this.setBorder(null);
			return this;
		}
		
	}
	
	class StatusRenderer extends DefaultTreeTableRenderer {

		private static final long serialVersionUID = 1L;

		StatusRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			// Any value whose text is not START's text, compared ignoring case, gets the stopped
			// icon.
			if(value.toString().equalsIgnoreCase(Status.START.getText())) {
				setIcon(EzSRUIConstant.ICON_LABEL_DOWN);
			} else {
				setIcon(EzSRUIConstant.ICON_LABEL_STOP_STATUS);
			}
			
			if (isSelected) {
				// tableCell selected
				setBackground(treeTable.getSelectionBackground());
			} else {
				// tableCell not selected
				setBackground(treeTable.getBackground());
			}
			// The text is a single space placed to the left of the icon, so the cell shows only
			// the icon with a small gap.
			setText(" ");
			setHorizontalTextPosition(SwingConstants.LEFT);
			return this;
		}
	}
	
	class StatusDBRenderer extends DefaultTreeTableRenderer {
		
		private static final long serialVersionUID = 1L;

		StatusDBRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			if (isSelected) {
				// tableCell selected
				setBackground(treeTable.getSelectionBackground());
			} else {
				// tableCell not selected
				setBackground(treeTable.getBackground());
			}
			
			setText(" ");
			setHorizontalTextPosition(SwingConstants.LEFT);
			
			// Reads the core status from the same row, so a stopped task shows no database icon
			// whatever its database value.
			Status status = (Status)table.getModel().getValueAt(row, STATUS_COLUMN);
			if(status.getValue() == Status.STOP.getValue()) {
				setIcon(null);
				return this;
			}
			
			// Green means the value's text matches ENABLE ignoring case; any other value shows
			// red.
			if(value.toString().equalsIgnoreCase(DBUpdateStatus.ENABLE.getText())) {
				setIcon(UIConstant.ICON_GREEN);
			} else {
				setIcon(UIConstant.ICON_RED);
			}
			
			return this;
		}
	}
	
}
