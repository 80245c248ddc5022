/*
 * Builds the backup dialog's content card: a table of configured tasks, each with a checkbox in
 * column 0, and a text field holding the backup directory. Rows are read from
 * TaskConfig.load(null) once, when the table model is constructed, so the list reflects the
 * configuration at the time the panel is created. The directory starts from the user config's
 * backup path and can be replaced through a folder chooser. BackupPanel reads the table and the
 * text field through the getters when the user presses Backup.
 */
package sse.ngts.ezsr.plugin.backup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import sse.ngts.common.plugin.view.util.FileChooserUtil;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskConfig;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.view.ui.button.EzSRButton;

/**
 * 备份数据库的内容面板
 */
public class BackupContentPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(BackupContentPanel.class);

	private JTextField backupDir;
	private JButton btnBrowse;

	private JTable canBackupTaskTable;

	private MatteBorder borderMatte;


	public BackupContentPanel() {
		// With a null layout every child needs explicit bounds, as set in initComponets; the name
		// set below is also the key BackupPanel uses when adding this panel as a card.
		setLayout(null);
		setName("备份");
		setBackground(Color.WHITE);

		borderMatte = new MatteBorder(new Insets(1, 1, 1, 1), Color.GRAY);
		setBorder(borderMatte);

		initComponets();
	}

	private void initComponets() {

		JPanel canBackupTaskPanel = initCanBackupTaskTable();
		canBackupTaskPanel.setBounds(10, 20, 565, 300);
		add(canBackupTaskPanel);

		JPanel southPanel = initBackupDirPanel();
		southPanel.setBounds(10, 330, 565, 50);
		add(southPanel);
	}

	private JPanel initCanBackupTaskTable() {
		JPanel canBackupTaskPanel = new JPanel();
		canBackupTaskPanel.setLayout(new BorderLayout());

		SelectTaskDBTableModel selectDbTableModel = null;
		// If loading the configuration throws, the error is logged and shown, and an empty JTable
		// is kept so the getter still returns a table; checkData then counts zero rows and asks
		// the user to select a task. In that case the returned panel has no scroll pane.
		try {
			selectDbTableModel = new SelectTaskDBTableModel();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(this, e.getMessage());
			canBackupTaskTable = new JTable();
			return canBackupTaskPanel;
		}
		canBackupTaskTable = new JTable(selectDbTableModel);
		canBackupTaskTable.setRowHeight(25);

		canBackupTaskTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The column is looked up by its header text, which caps the checkbox column at 50 pixels.
		TableColumn tableColumn = canBackupTaskTable.getColumn(selectDbTableModel.getColumnName(0));
		tableColumn.setMaxWidth(50);

		JScrollPane scrTablePanel = new JScrollPane(canBackupTaskTable);
		scrTablePanel.getViewport().setBackground(Color.WHITE);

		canBackupTaskPanel.add(scrTablePanel);

		return canBackupTaskPanel;
	}

	private JPanel initBackupDirPanel() {
		JPanel dirPanel = new JPanel();
		dirPanel.setLayout(null);
		dirPanel.setOpaque(false);

		JLabel dirLabel = new JLabel("数据库备份目录 ：");
		dirLabel.setHorizontalAlignment(SwingConstants.LEFT);
		dirLabel.setBounds(20, 20, 100, 20);
		dirPanel.add(dirLabel);

		backupDir = new JTextField();
		backupDir.setBounds(120, 20, 320, 20);
		backupDir.setText(EzSRUserConfig.getInstance().getBackupPath());
		dirPanel.add(backupDir);

		btnBrowse = new EzSRButton("浏览...");
		btnBrowse.setBounds(450, 20, 80, 20);
		dirPanel.add(btnBrowse);
		btnBrowse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnBrowsePerformed(e);
			}
		});

		return dirPanel;
	}

	private void btnBrowsePerformed(ActionEvent e) {
		String path = FileChooserUtil.choosePath(this);
		// A null or empty path leaves the current directory text unchanged.
		if (StringUtils.isEmpty(path))
			return;
		backupDir.setText(path);
	}

	/**
	 * Row set is fixed once built: column 0 holds a Boolean edited as a checkbox, and columns 1 to
	 * 3 hold the read-only task name, JDBC URL and table name. BackupPanel relies on column 0
	 * being Boolean and column 1 being the name.
	 */
	class SelectTaskDBTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private Object[][] data;
		private String colName[] = { "勾选", "接收业务名称", "数据库URL", "数据库表名" };

		public SelectTaskDBTableModel() throws Exception {
			initSelectDBTableData();
		}

		public int getRowCount() {
			return data.length;
		}

		public int getColumnCount() {
			return colName.length;

		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return data[rowIndex][columnIndex];
		}

		public String getColumnName(int column) {
			return colName[column];
		}

		public Class<?> getColumnClass(int columnIndex) {
			// Boolean.class makes JTable render and edit column 0 as a checkbox, while other
			// columns fall back to Object.
			return (columnIndex == 0) ? Boolean.class : super.getColumnClass(columnIndex);
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return (columnIndex == 0);
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			data[rowIndex][columnIndex] = aValue;
		}

		private void initSelectDBTableData() throws Exception {
			List<TaskNode> configTaskList = TaskConfig.load(null);
			// A null list gives a zero-row array, so getRowCount still has an array to measure.
			if (configTaskList == null){
				data = new Object[0][];
				return;
			}
			int taskConfigLength = configTaskList.size();
			List<Object[]> canBackupTaskList = new ArrayList<Object[]>();
			for (int index = 0; index < taskConfigLength; index++) {
				TaskNode taskNode = configTaskList.get(index);
				// A task is listed only when its name, JDBC driver, JDBC URL and table are all
				// non-empty, the driver being required though not shown; for example, three tasks
				// of which one lacks a driver give two rows, each starting unchecked.
				if (StringUtils.isNotEmpty(taskNode.getName())
						&& StringUtils.isNotEmpty(taskNode.getJDBCDriver())
						&& StringUtils.isNotEmpty(taskNode.getJDBCUrl())
						&& StringUtils.isNotEmpty(taskNode.getDBTable())) {
					Object[] rowData = new Object[] { false, taskNode.getName(),
							taskNode.getJDBCUrl(), taskNode.getDBTable() };
					canBackupTaskList.add(rowData);
				}
			}
			int canBackupTaskSize = canBackupTaskList.size();
			Object[][] allCanBackupData = new Object[canBackupTaskSize][];
			for (int index = 0; index < canBackupTaskSize; index++) {
				allCanBackupData[index] = canBackupTaskList.get(index);
			}
			data = allCanBackupData;
		}

	}

	public JTextField getBackupDir() {
		return backupDir;
	}

	public JButton getBtnBrowse() {
		return btnBrowse;
	}

	public JTable getCanBackupTaskTable() {
		return canBackupTaskTable;
	}

}
