/*
 * Drives the two optional outputs, a market data file and a database, by firing events on the
 * chain rather than writing anything itself. Each lifecycle step checks the file and database
 * enable flags separately and fires the file event before the database event. A step fires both
 * events when both are enabled and none when neither is. init must come first, because it checks
 * that the database is reachable before firing its init events.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.plugin.database.DbConnInfo;
import sse.ngts.common.plugin.database.jdbc.JdbcDaoFactory;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.BrokerDbConn;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

/**
 * Controls the output of FAST data <br>
 *   <ul>
 *   <li> database update output </li>
 *   <li> disk file output </li>
 *   </ul>
 * 
 * 
 */
public class FastOutputManager {
    
    private final static Logger log = Logger
    	.getLogger(FastOutputManager.class);
    
    /**
     * Built by initDBConn and passed out in the EID_DB_INIT event map.
     */
    private BrokerDbConn brokerConn;

    private MessageParams params;
    
    public FastOutputManager(MessageParams params){
	this.params = params;
    }
    
    /**
     * The file init event fires regardless of the database outcome. false is returned only when
     * the database is enabled and the test connection fails. For example, with both outputs
     * enabled and a bad JDBC URL, the file init event fires, a host-error event fires, no database
     * init events fire, and init returns false.
     */
    public boolean init(){
	if (ConfigureParams.getFileUpdateStatus(params).getValue()==sse.ngts.ezsr.core.model.Enum.FileUpdateStatus.ENABLE.getValue())
	    initWriteFile();
        if (ConfigureParams.getDbUpdateStatus(params).getValue()==sse.ngts.ezsr.core.model.Enum.DBUpdateStatus.ENABLE.getValue()){
    	    if (checkDBConnection()){
    		initDB();
    		return true;
    	    }
    	    else
    		return false;
        }
        return true;
    }
    
    public void start(){
	Event event = null;
        // Fires EID_FILE_MKTDT_START and EID_DB_DAEMON_START, each carrying params, for whichever
        // outputs are enabled.
        if (ConfigureParams.getFileUpdateStatus(params).getValue()==sse.ngts.ezsr.core.model.Enum.FileUpdateStatus.ENABLE.getValue()){
            event = new SimpleEvent(
    		EzSREID.EID_FILE_MKTDT_START, 
    		params,
    		null, 
    		null
    	    );
    	    ChainServiceImpl.getInstance().getChain().fireEvent(event);
        }
        if (ConfigureParams.getDbUpdateStatus(params).getValue()==sse.ngts.ezsr.core.model.Enum.DBUpdateStatus.ENABLE.getValue()){
            event = new SimpleEvent(
    	    	EzSREID.EID_DB_DAEMON_START, 
    	    	params,
    	    	null, 
    	    	null
    	    );
    	    ChainServiceImpl.getInstance().getChain().fireEvent(event);
        }
    }

    /**
     * Mirrors start with the matching STOP events.
     */
    public void stop(){
	Event event = null;
        if (ConfigureParams.getFileUpdateStatus(params).getValue()==sse.ngts.ezsr.core.model.Enum.FileUpdateStatus.ENABLE.getValue()){
    	    event = new SimpleEvent(
    	    	EzSREID.EID_FILE_MKTDT_STOP, 
    	    	params,
    	    	null, 
    	    	null
    	    );
    	    ChainServiceImpl.getInstance().getChain().fireEvent(event);
        }
        if (ConfigureParams.getDbUpdateStatus(params).getValue()==sse.ngts.ezsr.core.model.Enum.DBUpdateStatus.ENABLE.getValue()){
            event = new SimpleEvent(
    	    	EzSREID.EID_DB_DAEMON_STOP, 
    	    	params,
    	    	null, 
    	    	null
    	    );
    	    ChainServiceImpl.getInstance().getChain().fireEvent(event);
        }
    }
    
    /**
     * Mirrors start with the matching EXIT events.
     */
    public void exit(){
	Event event = null;
        if (ConfigureParams.getFileUpdateStatus(params).getValue()==sse.ngts.ezsr.core.model.Enum.FileUpdateStatus.ENABLE.getValue()){
    	    event = new SimpleEvent(
    		EzSREID.EID_FILE_MKTDT_EXIT, 
    		params,
    		null, 
    		null
    	    );
    	    ChainServiceImpl.getInstance().getChain().fireEvent(event);
        }
        if (ConfigureParams.getDbUpdateStatus(params).getValue()==sse.ngts.ezsr.core.model.Enum.DBUpdateStatus.ENABLE.getValue()){
    	    event = new SimpleEvent(
    	    	EzSREID.EID_DB_DAEMON_EXIT, 
    	    	params,
    	    	null, 
    	    	null
    	    );
    	    ChainServiceImpl.getInstance().getChain().fireEvent(event);
        }
    }
    
    private void initWriteFile(){
	Event event = new SimpleEvent(
		EzSREID.EID_FILE_DAEMON_INIT, 
		params,
		null, 
		null
	    );
	ChainServiceImpl.getInstance().getChain().fireEvent(event);
    }
    
    /**
     * Opens and immediately closes a connection to check that the database is reachable. Any
     * exception fires host-error event 101000005 with the exception message and returns false. The
     * table name is used only to label the connection as jdbcUrl:table.
     */
    private boolean checkDBConnection(){
	String dbTableString = ConfigureParams.getDbTable(params);
        String pwd = ConfigureParams.getDbPwd(params);
        String user = ConfigureParams.getDbUser(params);
        String jdbcUrl = ConfigureParams.getJdbcUrl(params);
        String jdbcDr = ConfigureParams.getJdbcDriver(params);
        DbConnInfo dbInfo = new DbConnInfo();
        dbInfo.setJdbcDriver(jdbcDr);
        dbInfo.setJdbcUrl(jdbcUrl);
        dbInfo.setUsername(user);
        dbInfo.setName(jdbcUrl+":"+dbTableString);
        dbInfo.setPassword(pwd);
        try {
    	    JdbcDaoFactory factory = new JdbcDaoFactory(dbInfo);
    	    factory.createConnection();
    	    factory.closeConnection();
    	    return true;
        } catch (Exception e) {
            Map<String,Object> data = new HashMap<String,Object>();
            data.put("type",LogObject.Type.HOST_ERROR);
            Event event = new SimpleEvent(
            	101000005,
            	data,
            	ConfigureParams.getName(params),
            	e.getMessage()
            );
            ChainServiceImpl.getInstance().getChain().fireEvent(event);
            return false;
        }
    }
    
    /**
     * The connection event from initDBConn fires before EID_DAEMON_INIT, so the connection object
     * has been published before the daemon init event.
     */
    private void initDB(){
	initDBConn();
	Event event = new SimpleEvent(
		EzSREID.EID_DAEMON_INIT, 
		params, 
		null, 
		null
	    );
	ChainServiceImpl.getInstance().getChain().fireEvent(event);
    }
    
    /**
     * The event map carries the connection under "brokerconn" and the parameters under "param".
     * Here the connection is named by the table alone, unlike the jdbcUrl:table label used in
     * checkDBConnection.
     */
    private void initDBConn() {
        brokerConn = (new BrokerDbConn());
        String pwd = ConfigureParams.getDbPwd(params);
        String dbTableString = ConfigureParams.getDbTable(params);
        String user = ConfigureParams.getDbUser(params);
        String jdbcDr = ConfigureParams.getJdbcDriver(params);
        String jdbcUrl = ConfigureParams.getJdbcUrl(params);
        brokerConn.setJdbcDriver(jdbcDr);
        brokerConn.setPassword(pwd);
        brokerConn.setPubDataTable(dbTableString);
        brokerConn.setUsername(user);
        brokerConn.setJdbcUrl(jdbcUrl);
        brokerConn.setName(dbTableString);
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("brokerconn", brokerConn);
        map.put("param",params);
        Event event = new SimpleEvent(
		EzSREID.EID_DB_INIT, 
		map, 
		null, 
		null
	    );
        ChainServiceImpl.getInstance().getChain().fireEvent(event);
    }
    
}
