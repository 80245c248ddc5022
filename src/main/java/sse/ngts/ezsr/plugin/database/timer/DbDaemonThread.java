/*
 * Drains a channel's FAST database queue into the publication table. The constructor registers a
 * fresh DBCacheData under the channel name in InstanceDbMgr. run connects the DAO and seeds that
 * cache with the table's maximum pubnum and seqnum. It then loops while running, turning each
 * StepData into a PubData through the XML database template for its security type and inserting
 * it. Templates and split characters are cached per security type in plain maps used only by this
 * thread, and failures are logged and reported as event-chain events rather than ending the loop.
 */
package sse.ngts.ezsr.plugin.database.timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.openfast.Message;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.cache.DBCacheData;
import sse.ngts.ezsr.core.cache.MarketStatesZone;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.Field;
import sse.ngts.ezsr.core.model.entity.PubData;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.AbstractThread;
import sse.ngts.ezsr.core.satellite.util.StrBinaryTurn;
import sse.ngts.ezsr.core.template.StepData;
import sse.ngts.ezsr.core.template.TemplateLoader;
import sse.ngts.ezsr.core.template.TemplateNodeParser;
import sse.ngts.ezsr.plugin.database.jdbc.dao.impl.PubDataDAOImpl;

public class DbDaemonThread extends AbstractThread 
{
    private final static Logger log = Logger.getLogger( DbDaemonThread.class );
    /**
     * Reused for every error event; each report sets its type key to LOCAL_ERROR.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Caches the template's database element per security type, so each template loads only once.
     */
    private Map<String, Element> dbEleMap = new HashMap<String, Element>();
    private Map<String, String> splitCharMap = new HashMap<String, String>();
    
    private MessageParams params;
    private PubDataDAOImpl dao;
    /**
     * Holds the last committed pubnum and seqnum; insert reads and advances it.
     */
    private DBCacheData data;
    
    public DbDaemonThread(MessageParams params, PubDataDAOImpl dao)
    {
        this.params = params;
        this.dao = dao;
        // Registering the cache makes this channel's counters reachable by name through
        // InstanceDbMgr.
        this.data = new DBCacheData();
        // 按通道名登记数据库序列号等缓存数据
        InstanceDbMgr.getDBCacheDataMap().put( ConfigureParams.getName(params), this.data );
    }
    public DbDaemonThread()
    {
        
    }
    @Override
    public void run() 
    {
        // Does nothing unless the inherited running flag is already set when the thread starts.
        if (isRunning.get())
            this.mktDataToDb();
    }
    
    /**
     * 将行情入库
     */
    private void mktDataToDb()
    {
        //连接数据库
        if (!this.connectDB())
            return;
        //设置pubnum
        if (!this.setPubNum())
            return;
        //设置seqnum
        if (!this.setSeqNum())
            return;
        //循环入库
        while( isRunning.get() )
        {
            // Each failure below ends only the current message; the loop keeps running until
            // isRunning is cleared.
            try
            {
                //从队列中取出数据
                PubData pbu = this.getPubData();
                // A null result means the queued item was skipped (no message, or no matching
                // stream ID), so nothing is inserted.
                if ( pbu == null )
                    continue;
                try
                {   
                    // Insert errors raise a local error event and a UI alarm for the channel; the
                    // counters stay unchanged.
                    this.dao.insert( pbu, this.data );
                }
                catch (Exception e)
                {
                    log.error( ConfigureParams.getName( params ) + " => " + e.getMessage(), e );
                    map.put( "type", LogObject.Type.LOCAL_ERROR );
                    Event ev = new SimpleEvent( 101000005, map , ConfigureParams.getName( params ), "insert DB table Error: " + e.getMessage() ); 
                    ChainServiceImpl.getInstance().getChain().fireEvent( ev );
                    Event eve = new SimpleEvent( EzSREID.EID_UI_ALARM, params, null, null );
                    ChainServiceImpl.getInstance().getChain().fireEvent( eve );                    
                }
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged; the loop then rechecks isRunning.
                log.error( ConfigureParams.getName( params ) + " => " + e.getLocalizedMessage(), e );                
            }
            catch (Exception e)
            {
                // Any other exception, such as a NumberFormatException from a non-numeric Setid,
                // drops that message and fires a decode error event.
                log.error( ConfigureParams.getName( params ) + " => " + e.getMessage(), e );
                map.put("type", LogObject.Type.LOCAL_ERROR);
                Event ev = new SimpleEvent( 101000005, map , ConfigureParams.getName( params ), "Decode FAST Message Error, drop this message: " + e.getMessage() );
                ChainServiceImpl.getInstance().getChain().fireEvent( ev );
            }
        }
    }
    
    /**
     * 从数据队列中获取行情数据并在配置文件中读取字段赋值
     * @return PubData
     * @throws Exception 
     */
    private PubData getPubData() throws Exception
    {
        // Takes the head item of the channel's FAST database queue.
        StepData stepData = ConfigureParams.getFastDBQueue(params).takeFirst();
        if (stepData == null)
            return null;
        Message message =  stepData.getMessage();
        if (message == null)
            return null;
        // The security type in the step context selects both the template and the market-state
        // zone.
        String securityType = stepData.getContext().getAttribute("fix.field.securitytype").toString();
        Element dbEle = this.getDbElement(stepData, securityType);
        
        PubData pbu = new PubData();
        //Q_BcastType
        Element bcasttype = dbEle.element("Bcasttype");
        // Header fields pass a null zone, so only their untyped or msgType W children yield
        // values.
        pbu.setBcastType( this.singleFieldString( bcasttype, stepData, null ));
        //Q_Setid
        Element setid = dbEle.element("Setid");
        // Short.valueOf throws on null or non-numeric text, which mktDataToDb treats as a decode
        // error.
        pbu.setSetID( Short.valueOf(this.singleFieldString( setid, stepData, null)) );
        
        CacheZone zone = ConfigureParams.getCacheZone( params );
        MarketStatesZone statusZone = zone.getMarketStatesZone(securityType);
        //Q_MDText
        String mDText = this.getMdText(stepData, dbEle, statusZone, this.getSplitChar(dbEle, securityType));
        // The whole record is skipped when no Mdtext block matches the message's stream ID.
        if (mDText == null)
            return null;
        log.debug("mDText ====>" + mDText);
        pbu.setMDText( mDText);                    
        //Q_RecordTimeStamp
        Element mdTime = dbEle.element("MDTime");
        // MDTime supplies the recorded timestamp string as is.
        pbu.setTimeStamp( this.singleFieldString( mdTime, stepData, null ) );
        return pbu;
    }
    
    private boolean connectDB()
    {
        // A failed connect fires an error event and returns false, so run finishes without
        // processing the queue.
        boolean result = true;
        try
        {
            this.dao.connect();
        }
        catch (Exception e1)
        {
            log.error( e1.getMessage(), e1 );
            result = false;
            this.map.put("type", LogObject.Type.LOCAL_ERROR);
            Event ev = new SimpleEvent( 101000005, map , ConfigureParams.getName( params ), "连接数据库异常: " + e1.getMessage() );
            ChainServiceImpl.getInstance().getChain().fireEvent( ev );
        }
        return result;
    }
    
    private boolean setPubNum()
    {
        try
        {
            // On failure, one immediate retry follows the error event; a second failure stops the
            // thread before any insert.
            this.data.setPubNum( this.dao.getMaxPubNum() );
        }
        catch (Exception e1)
        {
            log.error( e1.getMessage(),e1 );
            map.put("type", LogObject.Type.LOCAL_ERROR);
            Event ev = new SimpleEvent( 101000005, map , ConfigureParams.getName( params ), "获取PUBNUM出错: " + e1.getMessage() );
            ChainServiceImpl.getInstance().getChain().fireEvent(ev);
            try
            {
                this.data.setPubNum( this.dao.getMaxPubNum() );
            }
            catch (Exception e)
            {
                log.error( ConfigureParams.getName( params ) + " => " + e.getMessage(), e );
                return false;
            }
        }
        return true;
    }
    
    private boolean setSeqNum()
    {
        try
        {
            // Same single-retry rule as setPubNum, applied to the seqnum counter.
            this.data.setSeqNum( this.dao.getMaxSeqNum() );
        }
        catch (Exception e1)
        {
            log.error( ConfigureParams.getName( params ) + " => " + e1.getMessage(), e1 );
            map.put("type", LogObject.Type.LOCAL_ERROR);
            Event ev = new SimpleEvent( 101000005, map , ConfigureParams.getName( params ), "获取SEQNUM出错: " + e1.getMessage() ); 
            ChainServiceImpl.getInstance().getChain().fireEvent(ev);
            try
            {
                this.data.setSeqNum( this.dao.getMaxSeqNum() );                    
            }
            catch (Exception e)
            {
                log.error( ConfigureParams.getName( params ) + " => " + e.getMessage(), e );
                return false;
            }                    
        }
        return true;
    }

    /**
     * 解析第一级 MDText 赋值
     * 
     * @param stepData
     * @param db
     * @param msz
     * @param splitchar
     * @return
     * @throws Exception
     */
    private String getMdText(StepData stepData, Element db, MarketStatesZone msz, String splitchar) throws Exception
    {
        // The four buffers are joined in this order at the end: body length, step fields, entry
        // count, entries.
        List<StringBuffer> mdTextList = new ArrayList<StringBuffer>();

        StringBuffer bodyLength = new StringBuffer();
        StringBuffer stepMsg = new StringBuffer();
        StringBuffer noMDEntries = new StringBuffer();
        StringBuffer mdEntries = new StringBuffer();
        mdTextList.add(bodyLength);
        mdTextList.add(stepMsg);
        mdTextList.add(noMDEntries);
        mdTextList.add(mdEntries);
        int mdEntriesNum = 0;
        boolean matched = false;
        
        // The message's MDStreamID picks the Mdtext block; the comparison with streamIDVal ignores
        // case.
        String sIDVal = stepData.getMessage().getString(Field.MDStreamID.getName());
        if (sIDVal == null)
            return null;
        List<Element> bodys = db.elements("Mdtext");
        for (Element body : bodys)
        {
            String streamIDVal = body.attributeValue("streamIDVal");
            if (!streamIDVal.equalsIgnoreCase(sIDVal))
                continue;
            //一级节点循环
            Iterator<Element> bodyContents = body.elementIterator();
            while( bodyContents.hasNext() )
            {
                //二级节点循环 用来解析每个二级节点对应的值
                Element bodyContent = bodyContents.next();
                String secondLeverVal = this.singleFieldString( bodyContent, stepData, msz );
                // Children that yield no value contribute nothing, not even a separator.
                if(secondLeverVal == null)continue;                    
                String fildTag = bodyContent.attributeValue("value");
                // Untagged children are ordinary fields, each followed by the split character.
                if(fildTag == null)
                {
                    stepMsg.append(secondLeverVal + splitchar);
                    continue;
                }                
                if("MDEntries".equals(fildTag))
                {
                    // Each MDEntries child counts as one entry toward the appended count.
                    mdEntriesNum++;
                    mdEntries.append(secondLeverVal + splitchar);
                    continue;
                }
                if("bodylength".equals(fildTag))
                {
                    // bodylength and NoMDEntries values get no separator here; their computed
                    // number follows directly.
                    bodyLength.append(secondLeverVal);
                    continue;
                }
                if("NoMDEntries".equals(fildTag))
                {
                    noMDEntries.append(secondLeverVal);
                }
            }
            //只处理第一个streamIDVal匹配的节点
            matched = true;
            break;
        }
        if (!matched)
            return null;
        // The entry count is appended after any NoMDEntries value, followed by a separator.
        noMDEntries.append( String.valueOf(mdEntriesNum) + splitchar );
        // Example with split |: fields A|B| (length 4), entries X|Y| (length 4, count 2) and
        // noMDEntries 2| (length 2) give a body length of 10, so a bodylength prefix L yields
        // L10|A|B|2|X|Y|. The length excludes the body-length buffer itself.
        bodyLength.append( String.valueOf(stepMsg.length() + noMDEntries.length() + mdEntries.length()) + splitchar );
        
        StringBuffer result = new StringBuffer(); 
        for (StringBuffer stringBuffer : mdTextList) {
            result.append(stringBuffer);
        }
        return result.toString();
    }
    
    /**
     * 给一个字段赋值
     * @param fieldnode
     * @param stepData
     * @param msz
     * @return 
     * @throws Exception 
     */
    private String singleFieldString(Element fieldnode, StepData stepData, MarketStatesZone msz) throws Exception 
    {
        // Concatenates the values of all children of fieldnode in document order; returns null if
        // none yields a value.
        TemplateNodeParser parser = TemplateNodeParser.getInstance();
        Iterator<Element> it = fieldnode.elementIterator();
        String value = null;
        while (it.hasNext())
        {
            Element e = it.next();
            String msgType = e.attributeValue("msgType");
            String temVal = null;
            // Untyped or W children are read from the step data and h children from the
            // market-state zone; any other msgType is ignored.
            if (msgType == null || "W".equalsIgnoreCase(msgType))
                temVal = parser.getValuefromSecondLeverNode(e, stepData);
            else if("h".equalsIgnoreCase(msgType))
                temVal = parser.getValuefromSecondLeverNode(e, msz);
            if (temVal != null)
                value = (value == null ? temVal : value + temVal);
        }
        return value;
    }

    @Override
    public void stopRunning()
    {
        super.stopRunning();
        this.stop();
        // The connection is closed only when it is currently open, and its settings are logged
        // first.
        if (dao.isConnected())
        {
            log.info("关闭数据库连接：" + dao.getDbConnInfo());
            dao.disconnect();
        }
    }
    private Element getDbElement (StepData stepData, String securityType) throws Exception
    {
        // The element is loaded on first use per security type; the task map must hold an entry
        // for that type.
        if (dbEleMap.get(securityType) == null)
        {
            String dbTemplate = TaskManager.getInstance().getMktDataReqMap().get(securityType).getDbTemplate();
            if (dbTemplate == null)
                throw new IllegalArgumentException("DBTemplate file name not be null");
            Document template = TemplateLoader.getInstance( dbTemplate );
            Element root = template.getRootElement();
            // Only the root's database element is kept.
            this.dbEleMap.put(securityType, root.element("database"));
        }
        return dbEleMap.get(securityType);
    }
    private String getSplitChar(Element dbEle, String securityType) throws Exception
    {
        if (splitCharMap.get(securityType) == null)
        {
            // Default separator used when the template has no splitChar element.
            String splitchar = "|";
            //分隔符配置值需经过二进制转换
            Element spliteCharEle = dbEle.element("info").element("splitChar");
            if (spliteCharEle != null)
                splitchar = StrBinaryTurn.BinstrToStr(spliteCharEle.attributeValue("value"));
            splitCharMap.put(securityType, splitchar);
        }
        return splitCharMap.get(securityType);
    }
}
