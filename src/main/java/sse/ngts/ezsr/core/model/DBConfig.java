/*
 * Holds the public data database connection and overwrites its name whenever one is set.
 */
package sse.ngts.ezsr.core.model;

/**
 * 数据库配置
 */
public class DBConfig {

	private BrokerDbConn pubDataDb = null; // 公共数据库

	public BrokerDbConn getPubTableDb() {
		return pubDataDb;
	}

	public void setPubDataDb(BrokerDbConn pubTableDb) {
		this.pubDataDb = pubTableDb;
		pubTableDb.setName("公共数据数据库");
	}

}
