/*
 * Process-wide registries keyed by name, held in concurrent sorted maps so threads can register
 * and look up entries without extra locking. The getters return the same live map instances as the
 * public fields. The cache-data map is filled by each DbDaemonThread constructor under its channel
 * name.
 */
package sse.ngts.ezsr.plugin.database.timer;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import sse.ngts.ezsr.core.cache.DBCacheData;
import sse.ngts.ezsr.core.model.BrokerDbConn;
import sse.ngts.ezsr.plugin.database.jdbc.dao.impl.PubDataDAOImpl;

public class InstanceDbMgr 
{
    public static Map< String, DbDaemonMgr > databaseMap = new ConcurrentSkipListMap<String, DbDaemonMgr>();
    public static Map< String, PubDataDAOImpl > pubDataMap = new ConcurrentSkipListMap<String, PubDataDAOImpl>();
    public static Map< String, BrokerDbConn > brokerDbConnMap = new ConcurrentSkipListMap<String, BrokerDbConn>();
    public static Map< String, DBCacheData > cacheDataMap  = new ConcurrentSkipListMap<String, DBCacheData>();
    
    public static Map< String, DbDaemonMgr > getDatabaseMgrMap()    
    {
        return databaseMap;
    }
    public static Map< String, PubDataDAOImpl > getPubDataMap()    
    {
        return pubDataMap;
    }
    public static Map< String, BrokerDbConn > getBrokerDbConnMap()    
    {
        return brokerDbConnMap;
    }
    public static Map< String, DBCacheData > getDBCacheDataMap()
    {
        return cacheDataMap;
    }
}
