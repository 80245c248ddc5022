/*
 * Extends the database connection info with the name of the public data table, kept as a plain
 * string.
 */
package sse.ngts.ezsr.core.model;

import sse.ngts.common.plugin.database.DbConnInfo;

/**
 * 数据库连接信息
 * 
 * @see DbConnInfo
 */
public class BrokerDbConn extends DbConnInfo {

	private String pubDataTable; // 公共数据库数据表名

	public String getPubDataTable() {
		return pubDataTable;
	}

	public void setPubDataTable(String pubDataTable) {
		this.pubDataTable = pubDataTable;
	}

}
