/*
 * Static JDBC helpers for the backup code: opening a connection from a driver class name and URL,
 * deleting rows older than a given day, and closing result set, statement and connection while
 * logging close failures instead of throwing them.
 */
package sse.ngts.ezsr.plugin.database.backup;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class JdbcUtil {
	private static Logger log = Logger.getLogger(JdbcUtil.class);
	
	private JdbcUtil(){}
	
	/**
	 * 删除历史数据
	 * @param tableName
	 * @param sysDate
	 * @throws Throwable
	 */
	public static void deleteHistoryData(String tableName, 
			String sysDate,
			String driverName, 
            String url, 
            String user, 
            String pwd) throws Throwable {
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {
			conn = getConnectionInstance(driverName, url, user, pwd);
			// Only the date is bound and the table name is concatenated in. Rows match when the
			// first eight characters of recordtimestamp sort before sysDate, which for yyyyMMdd
			// text means earlier days. A timeout of 0 means no JDBC time limit.
			String sql = " delete from " + tableName + " WHERE left(recordtimestamp,8) < ?";
			pstmt=conn.prepareStatement(sql);
			pstmt.setQueryTimeout(0);
			pstmt.setString(1, sysDate);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
			// Only SQLException is logged before being rethrown; other throwables pass through
			// unlogged, and the finally closes resources in both cases.
			throw e;
		}finally{
			free(pstmt, conn);
		}
	}
	
	public static Connection getConnectionInstance(String driverName, 
            String url, 
            String user, 
            String pwd) throws Throwable {
		Class.forName(driverName);
		return DriverManager.getConnection(url, user, pwd);
	}
	
	/**
	 * Closing runs in nested finally blocks in the order result set, statement, connection, so a
	 * failure closing one still tries the rest.
	 */
	public static void free(ResultSet rs, Statement st, Connection conn) throws Throwable {
		try {
			if(rs!=null){
				rs.close();
			}
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
		}finally{
			try {
				if(st!=null){
					st.close();
				}
			} catch (SQLException e) {
				log.error(e.getMessage(), e);
			}finally{
				try {
					if(conn!=null){
						conn.close();
					}
				} catch (SQLException e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}
	
	public static void free(Statement st, Connection conn) throws Throwable {
		try {
			if(st!=null){
				st.close();
			}
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
		}finally{
			try {
				if(conn!=null){
					conn.close();
				}
			} catch (SQLException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
}
