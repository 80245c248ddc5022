/*
 * Runs a database backup from the dialog: the user ticks tasks in the BackupContentPanel card and
 * presses Backup. checkData then validates the directory and the selection and refuses tasks that
 * are running with database updates enabled, after which startTaskDBBackUp fires one save event
 * per selected task through the shared event chain. The work runs as a TimeConsumeJob under a
 * WaitDialogProgress owned by the enclosing dialog. checkData stores selectTaskNames and
 * backupPath in fields the job reads afterwards, so it must run first on each press, and each
 * task's result is reported by firing a further event.
 */
package sse.ngts.ezsr.plugin.backup;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.plugin.view.ui.swing.thread.TimeConsumeJob;
import sse.ngts.common.plugin.view.ui.swing.thread.WaitDialogProgress;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.config.EzSRIConfig;
import sse.ngts.ezsr.plugin.view.ui.button.EzSRButton;
import sse.ngts.ezsr.plugin.view.ui.frame.EzSRTitleDialog;
import sse.ngts.ezsr.plugin.view.ui.panel.EzSRPanel;

public class BackupPanel extends JPanel {

	private static final long serialVersionUID = 3870668451179451038L;
	private static final Logger log = Logger.getLogger(BackupPanel.class);

	private JPanel cards;
	private JButton cancelButton;
	private JButton backupButton;

	private EzSRIConfig iConfig;

	private BackupContentPanel bcPanel;

	private List<String> selectTaskNames;
	private String backupPath;

	private EzSRTitleDialog dlg;

	public BackupPanel(EzSRTitleDialog dlg) {
		setLayout(new BorderLayout());
		initComponent();
		// dlg is assigned after the components are built; the Backup listener reads it only when
		// clicked, by which time it is set.
		this.dlg = dlg;
	}

	private void initComponent() {
		JPanel toolbarPanel = initToolBar();
		add(toolbarPanel, BorderLayout.PAGE_START);

		JPanel cardsPanel = initCards();
		add(cardsPanel, BorderLayout.CENTER);

		JPanel rootPanel = initRoot();
		add(rootPanel, BorderLayout.SOUTH);
	}

	private JPanel initToolBar() {
		JPanel toolbarPanel = new EzSRPanel("/sse/ngts/ezsr/plugin/view/ui/res/images/toolbar.9.png");
		toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolbarPanel.setPreferredSize(new Dimension(670, 80));
		toolbarPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		JLabel lab = new JLabel();
		lab.setText("<html><br><font color='blue'>注：此功能备份您所选择业务对应的数据库表"
				+ "T日以前的数据，成功后数据将从表中删除<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
				+ "若需要备份的业务正在运行，请先暂停，备份结果信息显示在主界面信息栏</font></html>");
		toolbarPanel.add(lab);
		return toolbarPanel;
	}

	private JPanel initCards() {
		cards = new JPanel(new CardLayout());
		bcPanel = new BackupContentPanel();
		cards.add(bcPanel, bcPanel.getName());
		return cards;
	}

	private JPanel initRoot() {
		JPanel rootPanel = new EzSRPanel("/sse/ngts/ezsr/plugin/view/ui/res/images/toolbar.9.png");
		rootPanel.setLayout(null);
		rootPanel.setPreferredSize(new Dimension(560, 60));

		cancelButton = new EzSRButton("取消");
		cancelButton.setBounds(270, 18, 60, 25);
		rootPanel.add(cancelButton);

		backupButton = new EzSRButton("备份");
		backupButton.setBounds(200, 18, 60, 25);
		rootPanel.add(backupButton);

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				BackupPanelManager.getInstance().handleCancel(iConfig);
			}
		});

		backupButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// checkData shows its own message on bad input, so no progress window opens in
				// that case.
				if (!checkData())
					return;
				WaitDialogProgress progress = new WaitDialogProgress(dlg);
				progress.startJob(new TimeConsumeJob() {
					public Object doInBackground() {
						// The trimmed path captured by checkData is saved to the user config only
						// when at least one task succeeded.
						boolean result = startTaskDBBackUp(backupPath);
						if (result) {
							EzSRUserConfig.getInstance().saveBackupPath(backupPath);
							EzSRUserConfig.getInstance().setBackupPath(backupPath);
						}
						return result;
					}

					public void done() {
						if (progress.get() != null && (Boolean)progress.get()) {
							boolean result = progress.get() == null ? false : (Boolean) progress.get();
							if (!result)
								return;
							return;
						}
					}
				}, "正在备份数据，请稍候...");
			}
		});

		return rootPanel;
	}

	/**
	 * Reloads the task configuration instead of using the table rows and matches tasks by name, so
	 * every configured task whose name was selected is backed up. Returns true if any task's save
	 * event returned true: with two selected tasks where one fails and one succeeds, the result is
	 * true and the path is saved. A load failure fires one error event and returns false without
	 * trying any task.
	 */
	private boolean startTaskDBBackUp(String backupPath) {

		Map<String, Object> map = new HashMap<String, Object>();
		List<TaskNode> configTaskList;

		try {
			configTaskList = TaskConfig.load(null);
		} catch (Exception e) {
			log.error("备份失败，加载所有任务异常：", e);
			map.put("type", LogObject.Type.HOST_ERROR);
			Event evt = new SimpleEvent(101000005, map, null, "备份失败，请确认备份路径是否正确！");
			ChainServiceImpl.getInstance().getChain().fireEvent(evt);
			return false;
		}

		boolean result = false;
		for (TaskNode taskNode : configTaskList) {
			if (selectTaskNames.contains(taskNode.getName())) {
				// The connection settings, credentials, table and backup path go to the
				// EID_SAVE_DBDATA_2_FILE handler as named string entries, and its Boolean return
				// data is read right after firing.
				Map<String, String> taskMap = new HashMap<String, String>();
				taskMap.put("taskName", taskNode.getName());
				taskMap.put("DBTable", taskNode.getDBTable());
				taskMap.put("backupPath", backupPath);
				taskMap.put("JDBCDriver", taskNode.getJDBCDriver());
				taskMap.put("JDBCUrl", taskNode.getJDBCUrl());
				taskMap.put("DBUser", taskNode.getDBUser());
				taskMap.put("DBPwd", taskNode.getDBPwd());
				Event eve = new SimpleEvent(EzSREID.EID_SAVE_DBDATA_2_FILE, taskMap, null, null);
				ChainServiceImpl.getInstance().getChain().fireEvent(eve);
				String info;
				if ((Boolean) eve.getReturnData()) {
					result = true;
					info = "备份数据库成功 (URL地址：" + taskNode.getJDBCUrl() + ")";
					log.info(info);
					map.put("type", LogObject.Type.INFO);
				} else {
					info = "备份失败，请确认业务的数据库配置正确(" + taskNode.getJDBCUrl() + ")";
					log.info(info);
					map.put("type", LogObject.Type.HOST_ERROR);
				}
				// The same map is reused for every task, and its type entry is overwritten to INFO
				// or HOST_ERROR before each report event.
				Event evt = new SimpleEvent(101000005, map, taskNode.getName(), info);
				ChainServiceImpl.getInstance().getChain().fireEvent(evt);
			}
		}
		return result;
	}

	private boolean checkData() {
		// A fresh list is made on each press, so names ticked on an earlier attempt do not carry
		// over.
		selectTaskNames = new ArrayList<String>();
		backupPath = bcPanel.getBackupDir().getText().trim();
		if (StringUtils.isEmpty(backupPath)) {
			JOptionPane.showMessageDialog(bcPanel, "请您选择需要备份的目录！");
			return false;
		}

		JTable canBackupTaskTable = bcPanel.getCanBackupTaskTable();
		for (int rowIndex = 0; rowIndex < canBackupTaskTable.getRowCount(); rowIndex++) {
			// Column 0 is the Boolean checkbox and column 1 the task name, as the table model lays
			// them out.
			if ((Boolean) canBackupTaskTable.getValueAt(rowIndex, 0)) {
				selectTaskNames.add(canBackupTaskTable.getValueAt(rowIndex, 1).toString());
			}
		}
		if (selectTaskNames.size() == 0) {
			JOptionPane.showMessageDialog(bcPanel, "请您至少选择一个接收业务进行备份！");
			return false;
		}

		// Checks the live task tree's direct children: a selected task is refused only when its
		// database update status is ENABLE and its status is START, so a stopped task, or one not
		// writing to the database, passes.
		TaskNode root = TaskManager.getInstance().getTaskRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			TaskNode task = (TaskNode) root.getChildAt(i);
			if (selectTaskNames.contains(task.getName()) && task.getDBUpdateStatus().getValue() == DBUpdateStatus.ENABLE.getValue()
					&& task.getStatus().getValue() == Status.START.getValue()) {
				JOptionPane.showMessageDialog(bcPanel, "您的选择中有正在写入数据库的接收业务，请暂停后再备份！");
				return false;
			}
		}
		return true;
	}

}
