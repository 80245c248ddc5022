package sse.ngts.ezsr.plugin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.mktdtFile.MktdtFileTest;

/**
 * 入库与备份, 连 cfg/tasks.xml 中 FAST组播 任务的 PostgreSQL 库 (.ci/run 建的 ezsr 库与 cfg/ezsr.sql 的表)
 */
public class DatabaseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Connection connect(TaskNode task) throws Exception {
		return DriverManager.getConnection(task.getJDBCUrl(), task.getDBUser(), task.getDBPwd());
	}

	private static List<String> column(Statement st, String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		try (ResultSet rs = st.executeQuery(sql)) {
			while (rs.next())
				values.add(rs.getString(1));
		}
		return values;
	}

	@Test
	public void fastTaskInsertsRowsNumberedOnFromTableMax() throws Exception {
		TaskNode task = MktdtFileTest.fastTask(tmp.getRoot().getPath(), DBUpdateStatus.ENABLE);
		File input = tmp.newFile("in.txt");
		Files.write(input.toPath(), ("MDStreamID=MD002,SecurityID=600700,Symbol=SEVEN,PreClosePx=7.5,TradeVolume=77,TotalValueTraded=577.5,LastPx=7.7\n"
				+ "MDStreamID=MD002,SecurityID=600800,Symbol=EIGHT,PreClosePx=8,TradeVolume=88,TotalValueTraded=704,LastPx=8.1\n").getBytes("UTF-8"));
		try (Connection conn = connect(task); Statement st = conn.createStatement()) {
			String table = task.getDBTable();
			// 表中已有的最大 pubnum、seqnum 之后续编
			st.executeUpdate("insert into " + table + " select coalesce(max(pubnum),0)+100,'7H','300',coalesce(max(seqnum),0)+100,'19990101-00:00:00.000','' from " + table);
			String[] max = column(st, "select max(pubnum)||','||max(seqnum) from " + table).get(0).split(",");
			long pub = Long.parseLong(max[0]), seq = Long.parseLong(max[1]);
			String rows = "select pubnum||','||bcasttype||','||setid||','||seqnum||','||mdtext from " + table + " where pubnum > " + pub + " order by pubnum";
			MktdtFileTest.runTask(task, input, () -> column(st, rows).size() >= 2);

			List<String> got = column(st, rows);
			assertEquals(got.toString(), 2, got.size());
			assertTrue(got.get(0), got.get(0).startsWith((pub + 1) + ",7H,300," + (seq + 1) + ",") && got.get(0).contains("\0011500=MD002\00148=600700\00155=SEVEN\001140=7.5\001268=3\001387=77\0018504=577.5\00131=7.7\001"));
			assertTrue(got.get(1), got.get(1).startsWith((pub + 2) + ",7H,300," + (seq + 2) + ",") && got.get(1).contains("\00148=600800\00155=EIGHT\001"));
		}
	}

	@Test
	public void backupZipsRowsBeforeTodayAndDeletesThem() throws Exception {
		TaskNode task = MktdtFileTest.fastTask(tmp.getRoot().getPath(), DBUpdateStatus.DISABLE);
		String table = "ezsr_backup_test";
		try (Connection conn = connect(task); Statement st = conn.createStatement()) {
			st.executeUpdate("drop table if exists " + table);
			st.executeUpdate("create table " + table + " (like " + task.getDBTable() + ")");
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			st.executeUpdate("insert into " + table + " values (1,'7H','300',1,'20200102-09:30:00.000','old'),"
					+ "(2,'7H','300',2,'" + today + "-09:30:00.000','new')");
			Map<String, String> taskMap = new HashMap<String, String>();
			taskMap.put("taskName", task.getName());
			taskMap.put("DBTable", table);
			taskMap.put("backupPath", tmp.getRoot().getPath());
			taskMap.put("JDBCDriver", task.getJDBCDriver());
			taskMap.put("JDBCUrl", task.getJDBCUrl());
			taskMap.put("DBUser", task.getDBUser());
			taskMap.put("DBPwd", task.getDBPwd());
			Event eve = new SimpleEvent(206000076, taskMap, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(eve);

			assertEquals(true, eve.getReturnData());
			assertEquals("[new]", column(st, "select mdtext from " + table).toString());
			File[] zips = tmp.getRoot().listFiles((d, n) -> n.endsWith(".zip"));
			assertEquals(1, zips.length);
			try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
				assertEquals(table + today + ".csv", zip.getNextEntry().getName());
				assertEquals("1,7H,300,1,20200102-09:30:00.000,old\n", new String(zip.readAllBytes(), "UTF-8"));
			}
			st.executeUpdate("drop table " + table);
		}
	}
}
