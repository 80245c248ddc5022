/*
 * Persists PubData rows numbered from a DBCacheData and reads the table's highest pubnum and
 * seqnum.
 */
package sse.ngts.ezsr.plugin.database.jdbc.dao;

import sse.ngts.ezsr.core.cache.DBCacheData;
import sse.ngts.ezsr.core.model.entity.PubData;

public interface PubDataDAO extends EzSRDAO
{
    public void insert(PubData pubdata, DBCacheData data) throws Exception;
    public long getMaxPubNum() throws Exception;
    public long getMaxSeqNum() throws Exception;
}
