/*
 * Backs up a table's rows dated before today. It selects them, writes them as comma-separated
 * lines to a temporary CSV under the backup path, zips that file under a name stamped with task,
 * table and current time, and deletes the CSV. It then deletes the same rows from the database
 * over a separate connection. That deletion runs only after select, write and zip succeed, since
 * any throw leaves the method first. One eagerly created instance is shared through getInstance.
 */
package sse.ngts.ezsr.plugin.database.backup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 保存数据库数据到文件
 */
public class SaveDBData2File {

	private static SaveDBData2File instance = new SaveDBData2File();
	
	public static synchronized SaveDBData2File getInstance(){
		return instance;
	}
	
	public void saveHistoryData(String taskName,
			String tableName, 
			String backUpPath,
			String driverName, 
            String url, 
            String user, 
            String pwd) throws Throwable {
		PreparedStatement pstmt=null;
		Connection conn=null;
		ResultSet rs=null;
		StringBuffer selSql = new StringBuffer(300);
		selSql.append("SELECT * FROM ");
		selSql.append(tableName);
		// The current day as yyyyMMdd, used as the cutoff for both the select and the later delete
		// and as part of the CSV name.
		final String sysDate=convertDateToString(new Date());
		//查询当日之前的数据
		selSql.append("  WHERE left(recordtimestamp,8)< ?");
		Calendar cal=Calendar.getInstance();
		DateFormat df =new SimpleDateFormat("yyyyMMddHHmmss");
		String dateTime=df.format(cal.getTime());
		try {
			//获取db连接实例
			conn=JdbcUtil.getConnectionInstance(driverName, url, user, pwd);
			pstmt=conn.prepareStatement(selSql.toString());
			pstmt.setQueryTimeout(60);
			pstmt.setString(1, sysDate);
			rs = pstmt.executeQuery();
			//将备份文件保存到历史备份位置
			writeCSV(rs, tableName,backUpPath,sysDate);
			//压缩备份文件
			String zipName=taskName+"_"+tableName+"_"+dateTime+".zip";
			List<String> filelist=new ArrayList<String>();
			String path = backUpPath+File.separator+zipName;
			// Must equal the path writeCSV builds from the same backUpPath, tableName and sysDate.
			String tmpName=backUpPath+ File.separator+tableName+sysDate+".csv";
			filelist.add(tmpName);
			ZipUtil.getInstance().addToZip(path, filelist);
			//删除临时文件
			clearTempFile(tmpName);
		} finally{
			JdbcUtil.free(rs, pstmt, conn);
		}
		//删除数据库中过期的数据
		JdbcUtil.deleteHistoryData(tableName, sysDate,driverName, url, user, pwd);
	}
	
	private void clearTempFile(final String name){
		File file = new File(name);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * Any earlier file of the same name is removed before opening in append mode, so each run
	 * starts empty. No header row is written, and a SQL null becomes the text "null" through
	 * StringBuffer.append.
	 */
	private static void writeCSV(ResultSet rs, String tableName,String backUpPath,String sysDate) throws Throwable {
		String csvName = backUpPath+ File.separator+tableName+sysDate+".csv";
		BufferedWriter bw = null;
		StringBuffer sb = null;
		try {
			File file = new File(csvName);
			if(file.exists()){
				file.delete();
			}
			File dir = new File(backUpPath);
			if(!dir.exists()){
				dir.mkdir();
			}
			File csv = new File(csvName);
			bw = new BufferedWriter(new FileWriter(csv, true)); 
			while (rs.next()) {
				sb = new StringBuffer(300);
				// Column names come from the result set metadata on each row. Values are fetched
				// by name in column order and joined with commas.
				List<String> colName = getColumnName(rs,tableName);
				for (int i = 0; i < colName.size(); i++) {
					sb.append(rs.getObject(colName.get(i)));
					if (i < colName.size() - 1) {
						sb.append(",");
					}
				}
				bw.write(sb.toString());
				bw.newLine();
			}
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}
	
	private static List<String> getColumnName(ResultSet rs,String tableName) throws SQLException {
		List<String> column = new ArrayList<String>();
		ResultSetMetaData rsmd = rs.getMetaData();
		int count = rsmd.getColumnCount();// 获取列的个数
		for (int i = 0; i < count; i++) {
			column.add(rsmd.getColumnName(i + 1));
		}
		return column;
	}
	
	/**
	 * 以指定格式将日期类型转换为字符串
	 * 
	 * @param date
	 *            日期
	 * @return java.lang.String
	 */
	public static String convertDateToString(final Date date) {
		// A null date yields null; otherwise the result is yyyyMMdd in the default time zone.
		if (date == null)
			return null;
		final DateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(date);
	}
}
