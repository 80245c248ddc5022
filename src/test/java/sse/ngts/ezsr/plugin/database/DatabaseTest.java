/*
 * Tests database insertion and backup against the PostgreSQL database configured for the FAST组播
 * task. One test streams three securities through the task. It checks that the two with a template
 * are inserted, numbered on from the table's largest pubnum and seqnum. Two tests drive the
 * toolbar backup dialog and look for the success or failure line in the console table. Rows the
 * tests add use pubnum values above the int range or below zero, so the finally blocks can delete
 * exactly those rows.
 */
package sse.ngts.ezsr.plugin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sse.ngts.ezsr.plugin.config.ConfigDialogTest.button;
import static sse.ngts.ezsr.plugin.config.ConfigDialogTest.click;
import static sse.ngts.ezsr.plugin.config.ConfigDialogTest.find;
import static sse.ngts.ezsr.plugin.config.ConfigDialogTest.waitDialog;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.app.EzSRApp;
import sse.ngts.ezsr.plugin.backup.BackupContentPanel;
import sse.ngts.ezsr.plugin.mktdtFile.MktdtFileTest;
import sse.ngts.ezsr.plugin.view.ui.LogTablePanel;

/**
 * 入库与备份（需要显示器，如Xvfb）, 连 cfg/tasks.xml 中 FAST组播 任务的 PostgreSQL 库 (.ci/run 建的 ezsr 库与 cfg/ezsr.sql 的表)
 */
public class DatabaseTest {

	/**
	 * A new folder for each test, used as the task's output location and as the backup target, and
	 * removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startApp() {
		// Starts the app once for the class. The backup tests need its frame, toolbar and console.
		EzSRApp.main(new String[0]);
	}

	private static Connection connect(TaskNode task) throws Exception {
		// URL, user and password all come from the task's own configuration.
		return DriverManager.getConnection(task.getJDBCUrl(), task.getDBUser(), task.getDBPwd());
	}

	private static List<String> column(Statement st, String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		// Reads only the first column, as strings. SQL nulls are added as null.
		ResultSet rs = st.executeQuery(sql);
		try {
			while (rs.next())
				values.add(rs.getString(1));
		} finally {
			rs.close();
		}
		return values;
	}

	@Test
	public void fastTaskInsertsRowsNumberedOnFromTableMax() throws Exception {
		TaskNode task = MktdtFileTest.fastTask(tmp.getRoot().getPath(), DBUpdateStatus.ENABLE);
		File input = tmp.newFile("in.txt");
		Files.write(input.toPath(), ("MDStreamID=MD002,SecurityID=600700,Symbol=SEVEN,PreClosePx=7.5,TradeVolume=77,TotalValueTraded=577.5,LastPx=7.7\n"
				+ "MDStreamID=MD999,SecurityID=600900,Symbol=NINE,PreClosePx=9,TradeVolume=99,TotalValueTraded=891,LastPx=9.1\n"
				+ "MDStreamID=MD002,SecurityID=600800,Symbol=EIGHT,PreClosePx=8,TradeVolume=88,TotalValueTraded=704,LastPx=8.1\n").getBytes("UTF-8"));
		Connection conn = connect(task);
		try {
			final Statement st = conn.createStatement();
			String table = task.getDBTable();
			// 表中已有的最大 pubnum、seqnum (超出 int 范围) 之后续编; MD999 在 cfg/db_template.xml 中无 Mdtext, 不入库
			st.executeUpdate("insert into " + table + " select coalesce(max(pubnum),0)+3000000000,'7H','300',coalesce(max(seqnum),0)+3000000000,'19990101-00:00:00.000','' from " + table);
			// The query joins both maxima into one string, which is split here into two longs.
			String[] max = column(st, "select max(pubnum)||','||max(seqnum) from " + table).get(0).split(",");
			long pub = Long.parseLong(max[0]), seq = Long.parseLong(max[1]);
			// Selects only rows above the seed's pubnum, in order, so older table content cannot
			// match.
			final String rows = "select pubnum||','||bcasttype||','||setid||','||seqnum||','||mdtext from " + table + " where pubnum > " + pub + " order by pubnum";
			MktdtFileTest.runTask(task, input, new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return column(st, rows).size() >= 2;
				}
			});

			List<String> got = column(st, rows);
			// Exactly two rows: the MD999 line must add none.
			assertEquals(got.toString(), 2, got.size());
			// \001 is the SOH character. mdtext holds tag=value pairs, each followed by SOH, in
			// the order checked here.
			assertTrue(got.get(0), got.get(0).startsWith((pub + 1) + ",7H,300," + (seq + 1) + ",") && got.get(0).contains("\0011500=MD002\00148=600700\00155=SEVEN\001140=7.5\001268=3\001387=77\0018504=577.5\00131=7.7\001"));
			assertTrue(got.get(1), got.get(1).startsWith((pub + 2) + ",7H,300," + (seq + 2) + ",") && got.get(1).contains("\00148=600800\00155=EIGHT\001"));
		} finally {
			// Deleting everything above the int maximum removes the seed and the inserted rows,
			// even after a failed assertion.
			conn.createStatement().executeUpdate("delete from " + task.getDBTable() + " where pubnum > 2147483647");
			conn.close();
		}
	}

	/** 经工具栏的备份打开备份对话框，勾选 FAST组播、填目录、按备份；备份成功时程序把目录记入 cfg/EzSRUser.ini，测试后还原 */
	@Test
	public void backupZipsRowsBeforeTodayAndDeletesThem() throws Exception {
		Path user = Paths.get("cfg/EzSRUser.ini");
		byte[] savedUser = Files.readAllBytes(user);
		final TaskNode task = MktdtFileTest.fastTask(tmp.getRoot().getPath(), DBUpdateStatus.DISABLE);
		String table = task.getDBTable();
		// recordtimestamp starts with yyyyMMdd, so comparing it as text with today selects earlier
		// days. "20200102-09:30" sorts before today, while today's "yyyyMMdd-09:30" sorts after
		// the bare "yyyyMMdd" because it is longer with the same prefix.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		Connection conn = connect(task);
		Statement st = conn.createStatement();
		try {
			// One row from an earlier day and one from today. Negative keys keep both apart from
			// rows the task writes.
			st.executeUpdate("insert into " + table + " values (-1,'7H','300',-1,'20200102-09:30:00.000','backup-old'),"
					+ "(-2,'7H','300',-2,'" + today + "-09:30:00.000','backup-new')");

			String info = "备份数据库成功 (URL地址：" + task.getJDBCUrl() + ")";
			assertTrue(info, backUp(task, tmp.getRoot().getPath(), info));

			// The old row must be deleted from the table, while today's row stays.
			assertEquals("[]", column(st, "select mdtext from " + table + " where recordtimestamp < '" + today + "'").toString());
			assertEquals("[backup-new]", column(st, "select mdtext from " + table + " where pubnum = -2").toString());
			File[] zips = tmp.getRoot().listFiles();
			// The temp root holds only the backup, so exactly one file is expected.
			assertEquals(1, zips.length);
			ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]));
			try {
				assertEquals(table + today + ".csv", zip.getNextEntry().getName());
				String csv = new String(zip.readAllBytes(), "UTF-8");
				// The CSV row is the columns joined by commas and ended by LF, and it must not
				// include today's row.
				assertTrue(csv, csv.contains("-1,7H,300,-1,20200102-09:30:00.000,backup-old\n") && !csv.contains("backup-new"));
			} finally {
				zip.close();
			}
		} finally {
			st.executeUpdate("delete from " + table + " where pubnum in (-1, -2)");
			conn.close();
			// The backup records its directory in the ini, so the file's bytes are written back.
			Files.write(user, savedUser);
		}
	}

	/** 备份时 cfg/tasks.xml 中任务的表是视图 (可查不可删): 删行失败, 控制台报备份失败而非成功; 测试后还原 */
	@Test
	public void backupReportsFailureWhenDeleteFails() throws Exception {
		Path config = Paths.get("cfg/tasks.xml");
		byte[] saved = Files.readAllBytes(config);
		TaskNode task = MktdtFileTest.fastTask(tmp.getRoot().getPath(), DBUpdateStatus.DISABLE);
		Connection conn = connect(task);
		Statement st = conn.createStatement();
		try {
			// The view has only an old timestamp column. Reading it works, but deleting its rows
			// fails.
			st.executeUpdate("create view ezsr_backup_view as select '20200102-09:30:00.000'::varchar as recordtimestamp");
			// Replaces the exact attribute text. If it is spelled differently, nothing changes and
			// the failure line never appears.
			Files.write(config, new String(saved, "UTF-8").replace("jdbcTable=\"" + task.getDBTable() + "\"", "jdbcTable=\"ezsr_backup_view\"").getBytes("UTF-8"));
			String info = "备份失败，请确认业务的数据库配置正确(" + task.getJDBCUrl() + ")";
			assertTrue(info, backUp(task, tmp.getRoot().getPath(), info));
		} finally {
			Files.write(config, saved);
			st.executeUpdate("drop view if exists ezsr_backup_view");
			conn.close();
		}
	}

	/** 经工具栏的备份打开备份对话框，勾选任务、填目录、按备份，等控制台出现 info，再取消 */
	private static boolean backUp(final TaskNode task, final String dir, String info) throws Exception {
		// click waits for the event thread. The dialog itself is awaited by title.
		click(button(UIManager.getInstance().getFrame(), "备份"));
		Window dialog = waitDialog("备份数据库");
		final BackupContentPanel content = find(dialog, BackupContentPanel.class);
		final JTable tasks = content.getCanBackupTaskTable();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < tasks.getRowCount(); i++) {
					// The task name is in column 1 and its checkbox in column 0.
					if (task.getName().equals(tasks.getValueAt(i, 1)))
						tasks.setValueAt(Boolean.TRUE, i, 0);
				}
				content.getBackupDir().setText(dir);
			}
		});
		click(button(dialog, "备份"));
		JTable console = find(UIManager.getInstance().getFrame(), LogTablePanel.class).getTable();
		boolean shown = false;
		// Polls up to about 10 seconds, comparing column 2 of every console row, trimmed, with the
		// expected text.
		for (int i = 0; i < 100 && !shown; i++) {
			Thread.sleep(100);
			for (int row = 0; row < console.getRowCount(); row++)
				shown |= info.equals(console.getValueAt(row, 2).toString().trim());
		}
		// The dialog is cancelled whether or not the line appeared, so the next test opens a fresh
		// one.
		click(button(dialog, "取消"));
		return shown;
	}
}
