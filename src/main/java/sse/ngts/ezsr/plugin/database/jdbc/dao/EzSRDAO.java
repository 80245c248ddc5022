/*
 * Declares the connection lifecycle each database DAO here shares: factory access, connect,
 * liveness check, result-set cleanup.
 */
package sse.ngts.ezsr.plugin.database.jdbc.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import sse.ngts.ezsr.plugin.database.jdbc.EzSRJDBCDAOFactory;

public interface EzSRDAO
{
    EzSRJDBCDAOFactory getFactory();
    void connect() throws Throwable;
    boolean isConnected();
    void closeResultSet(ResultSet rs) throws SQLException;
}
