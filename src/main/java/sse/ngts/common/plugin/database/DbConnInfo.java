/*
 * Bean holding a JDBC driver class name, URL, credentials and a display name, read by
 * JdbcDaoFactory.
 */
package sse.ngts.common.plugin.database;

/**
 * 数据库连接信息
 */
public class DbConnInfo {

	private String jdbcDriver;
	private String jdbcUrl;
	private String username;
	private String password;
	private String name;

	public String getJdbcDriver() {
		return jdbcDriver;
	}

	public void setJdbcDriver(String jdbcDriver) {
		this.jdbcDriver = jdbcDriver;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		// Shows only name, URL and user, e.g. main[jdbc:h2:mem:db,app]; password and driver are
		// left out, so this is fit for logs.
		return name + "[" + jdbcUrl + "," + username + "]";
	}
}
