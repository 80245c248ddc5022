/*
 * Wraps one JDBC connection built from a DbConnInfo: createConnection loads the driver class,
 * opens the connection and turns off auto-commit, and closeConnection releases it.
 */
package sse.ngts.common.plugin.database.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import sse.ngts.common.plugin.database.DbConnInfo;

/**
 * 按连接信息建立和关闭 JDBC 连接，连接不自动提交
 */
public class JdbcDaoFactory {

	private static final Logger log = Logger.getLogger(JdbcDaoFactory.class);

	private final DbConnInfo dbInfo;
	private Connection conn;

	public JdbcDaoFactory(DbConnInfo dbInfo) throws Exception {
		this.dbInfo = dbInfo;
	}

	public void createConnection() throws Exception {
		Class.forName(dbInfo.getJdbcDriver());
		conn = DriverManager.getConnection(dbInfo.getJdbcUrl(), dbInfo.getUsername(), dbInfo.getPassword());
		// With auto-commit off, changes stay uncommitted until the caller commits.
		conn.setAutoCommit(false);
	}

	public void closeConnection() {
		if (conn == null) {
			return;
		}
		try {
			conn.close();
		} catch (SQLException e) {
			log.error(e.getMessage(), e);
		}
		// Cleared even when close fails, so repeat calls return at once and getConn gives null.
		conn = null;
	}

	public Connection getConn() {
		return conn;
	}
}
