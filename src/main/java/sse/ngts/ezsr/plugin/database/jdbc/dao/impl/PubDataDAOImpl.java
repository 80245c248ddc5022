/*
 * Writes market-data publications to the table named by a BrokerDbConn and reads that table's
 * highest pubnum and seqnum. The three SQL strings are built once in the constructor. Each method
 * connects on demand through the inherited connect, applies the configured transaction timeout and
 * closes its statement. insert takes the counters held in a shared DBCacheData, writes both plus
 * one, commits, and only then advances the cache, so the cache and the table stay in step.
 */
package sse.ngts.ezsr.plugin.database.jdbc.dao.impl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.cache.DBCacheData;
import sse.ngts.ezsr.core.config.EzSRConfig;
import sse.ngts.ezsr.core.model.BrokerDbConn;
import sse.ngts.ezsr.core.model.entity.PubData;
import sse.ngts.ezsr.plugin.database.jdbc.dao.PubDataDAO;

public class PubDataDAOImpl extends EzSRDAOImpl implements PubDataDAO
{
    private final static Logger log = Logger.getLogger(PubDataDAOImpl.class);
    
    private String insertSql;
    private String getMaxPubNumSql;
    private String getMaxSeqNumSql;
    
    public PubDataDAOImpl(BrokerDbConn dbconn){
        this.dbconn = dbconn;
        // The column order here fixes the parameter indexes 1 to 6 used by insert.
        insertSql=new StringBuilder().append(" insert into ").append(dbconn.getPubDataTable()).append(" (")
               .append("pubnum").append(",")
               .append("bcasttype").append(",")
               .append("setid").append(",")
               .append("seqnum").append(",")
               .append("recordtimestamp").append(",")
               .append("mdtext")
               .append(") values(?,?,?,?,?,?)").toString();
        getMaxPubNumSql = "select max(pubnum) from " + dbconn.getPubDataTable();
        getMaxSeqNumSql = "select max(seqnum) from " + dbconn.getPubDataTable();
    }
    
    @Override
    public void insert(PubData pubdata, DBCacheData data) throws Exception
    {
        PreparedStatement pstmt = null;
        try {
            if (!isConnected()) {
                log.info("insert db is not connected");
                connect();
            }
            // connect returns silently when dbconn is null, so a missing factory or connection is
            // reported here instead.
            if(getFactory() == null || getFactory().getConn()==null){
                throw new Exception("conn is null");
            }
            pstmt = getFactory().getConn().prepareStatement(insertSql);
            pstmt.setQueryTimeout(EzSRConfig.getInstance().getTransactionTimeout());
            
            // Example: a cache holding pubnum 41 and seqnum 7 writes pubnum 42 and seqnum 8; the
            // cache, not the table, supplies the base.
            long pubnum = data.getPubNum();
            pubnum += 1;
            long seqnum = data.getSeqNum();
            seqnum += 1;
            pstmt.setLong(1, pubnum);
            pstmt.setString(2, pubdata.getBcastType());
            // The short set ID is stored as its decimal text.
            pstmt.setString(3, String.valueOf(pubdata.getSetID()));
            pstmt.setLong(4, seqnum);
            pstmt.setString(5, pubdata.getTimeStamp());
            pstmt.setString(6, pubdata.getMDText());
            pstmt.executeUpdate();
            // Commit comes before the cache update, so a failed statement or commit leaves the
            // counters untouched and the next insert reuses the same numbers.
            getFactory().getConn().commit();
            //成功插入数据库后再将序列号等信息更新到缓冲区
            data.setPubNum(pubnum);
            data.setSeqNum(seqnum);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Rollback is attempted only when a connection exists; the original exception is then
            // rethrown to the caller.
            if (getFactory() != null && getFactory().getConn() != null) {
                getFactory().getConn().rollback();
            }
            throw e;
        } finally {
            if (pstmt != null) pstmt.close();
        }
    }

    @Override
    public long getMaxPubNum() throws Exception
    {
        long pubNum;
        // Reconnects if needed; if the factory or connection is still unset afterwards, the
        // conn-is-null exception below is thrown.
        if (!isConnected()) connect();
        if (getFactory() != null && getFactory().getConn() != null){
            PreparedStatement pstmt = getFactory().getConn().prepareStatement(getMaxPubNumSql);
            if (null == pstmt){
                throw new Exception("pstmt is null");
            }
            ResultSet rs = null;
            try {
                pstmt.setQueryTimeout(EzSRConfig.getInstance().getTransactionTimeout());
                rs = pstmt.executeQuery();
                // getLong reads SQL NULL as 0, so an empty table yields 0 and the first insert
                // writes 1.
                if(!rs.next()) return 0l;
                pubNum = rs.getLong(1);
            } catch (SQLException e) {
                log.error("getMaxPubNum exception:", e);
                throw e;
            } finally {
                closeResultSet(rs);
                // The finally block also runs on the early zero return.
                pstmt.close();
            }
            return pubNum;
        }else{
            throw new Exception("conn is null");
        }
    }

    @Override
    public long getMaxSeqNum() throws Exception
    {
        long seqNum;
        if (!isConnected()) connect();
        if (getFactory() != null && getFactory().getConn() != null) {
            PreparedStatement pstmt = getFactory().getConn().prepareStatement(getMaxSeqNumSql);
            if (null == pstmt) {
                throw new Exception("pstmt is null");
            }
            ResultSet rs = null;
            try {
                pstmt.setQueryTimeout(EzSRConfig.getInstance().getTransactionTimeout());
                rs = pstmt.executeQuery();
                // Same shape as getMaxPubNum: no row gives 0, and SQL NULL gives 0 through
                // getLong.
                if(!rs.next()) return 0l;
                seqNum = rs.getLong(1);
            } catch (SQLException e) {
                log.error("getMaxSeqNum exception: ", e);
                throw e;
            } finally {
                closeResultSet(rs);
                pstmt.close();
            }
            return seqNum;
        }else{
            throw new Exception("conn is null");
        }
    }
    
    public String getDbConnInfo(){
        // Used in the log line written when the connection is closed.
        return dbconn.toString();
    }
}
