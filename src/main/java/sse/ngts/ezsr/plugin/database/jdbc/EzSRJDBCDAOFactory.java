/*
 * Binds the shared JdbcDaoFactory to a BrokerDbConn so the DAOs here can obtain connections.
 */
package sse.ngts.ezsr.plugin.database.jdbc;

import sse.ngts.common.plugin.database.jdbc.JdbcDaoFactory;
import sse.ngts.ezsr.core.model.BrokerDbConn;

public class EzSRJDBCDAOFactory extends JdbcDaoFactory 
{
    public EzSRJDBCDAOFactory(BrokerDbConn dbInfo) throws Exception {
        super(dbInfo);
    }
}
