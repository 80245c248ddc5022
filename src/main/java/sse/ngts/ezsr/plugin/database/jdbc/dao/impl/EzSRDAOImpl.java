/*
 * Keeps one lazily built factory per DAO and reconnects it on demand from the BrokerDbConn that
 * subclasses set. connect creates the factory on its first call, and a new connection whenever
 * none exists or the current one is closed. isConnected and disconnect act only once a factory
 * exists.
 */
package sse.ngts.ezsr.plugin.database.jdbc.dao.impl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.model.BrokerDbConn;
import sse.ngts.ezsr.plugin.database.jdbc.EzSRJDBCDAOFactory;
import sse.ngts.ezsr.plugin.database.jdbc.dao.EzSRDAO;

public class EzSRDAOImpl implements EzSRDAO
{
    private final static Logger log = Logger.getLogger(EzSRDAOImpl.class);
    
    private EzSRJDBCDAOFactory factory = null;
    protected BrokerDbConn dbconn;
    @Override
    public EzSRJDBCDAOFactory getFactory() {
        return factory;
    }
    @Override
    public synchronized void connect() throws Exception {
        // Without connection settings connect does nothing, so callers must check getFactory()
        // afterwards.
        if (dbconn == null) return;
        if (factory == null) {
            factory = new EzSRJDBCDAOFactory(dbconn);
        }
        if(factory.getConn()==null || factory.getConn().isClosed()){
            factory.createConnection();
        }
    }
    @Override
    public boolean isConnected() {
        if (factory == null || factory.getConn() == null) return false;
        try {
            return !factory.getConn().isClosed();
        } catch (SQLException e) {
            log.error(e.getMessage(), e);
            return false;
        }
    }
    public void disconnect() {
        if (factory != null){
            factory.closeConnection();
        }
    }
    @Override
    public void closeResultSet(ResultSet rs) throws SQLException {
        if (rs == null) return;
        // The owning statement is closed before the result set, so callers need not track it
        // separately.
        if (rs.getStatement() != null)
            rs.getStatement().close();
        rs.close();
    }
}
