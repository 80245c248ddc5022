/*
 * Owns one DbDaemonThread per channel and controls its lifetime, announcing each transition on the
 * event chain. The thread is created in the constructor and started only while it is in the NEW
 * state. stop and exit both stop it and drop the reference; after that, start, stop and exit
 * return at once, so a stopped manager cannot be restarted.
 */
package sse.ngts.ezsr.plugin.database.timer;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.database.jdbc.dao.impl.PubDataDAOImpl;

public class DbDaemonMgr 
{
    private final static Logger log = Logger.getLogger(DbDaemonMgr.class);
    private MessageParams params;
    private PubDataDAOImpl dao;
    private DbDaemonThread dbthread;
    
    public DbDaemonMgr( MessageParams params, PubDataDAOImpl dao )
    {
        this.params = params;
        this.dao = dao;
        this.dbthread = new DbDaemonThread( params, dao );
    }
    
    public DbDaemonMgr()
    {
        this.dbthread = new DbDaemonThread( this.params, this.dao );
    }
    
    public void start()
    {
        if ( this.dbthread == null )
            return;
            
        // Checking NEW keeps a second start call from throwing IllegalThreadStateException.
        if ( this.dbthread.getState() == Thread.State.NEW )
        {
            this.dbthread.start();
            printDebug( " 写数据库线程就绪" );
        }
    }
    
    public void stop()
    {
        if ( this.dbthread == null )
            return;
            
        this.dbthread.stopRunning();
        this.dbthread = null;
        printDebug( " 写数据库线程停止" );
    }
    
    public void exit()
    {
        if ( this.dbthread == null )
            return;
            
        this.dbthread.stopRunning();
        this.dbthread = null;
        printDebug( " 写数据库线程中止" );
    }
    
    private void printDebug( String txt )
    {
        // The message is prefixed with the current local and server IP from the channel's address
        // iterator and the configured port, then fired under the channel name as event 101000005.
        IPIterator itor = ConfigureParams.ipIterator( params );
        AddressModel model = itor.position();
        String msg = model.getLocalIp() + "-" + model.getServerIP() + ":" + ConfigureParams.getPort( params ) + txt;
        Event event = new SimpleEvent( 101000005, null, ConfigureParams.getName( params ), msg );
        ChainServiceImpl.getInstance().getChain().fireEvent( event );
    }
}
