/*
 * Writes cached market data to files, with one writer per security type, each time it is polled. A
 * poll walks every security type in the cache zone. For each type it decides from the end-flag
 * count, receive time and last write time whether a file is due. It creates the type's writer on
 * first need and runs it under a lock shared with the owning thread and manager. Per-type state
 * lives in plain HashMaps that are not synchronized.
 */
package sse.ngts.ezsr.plugin.mktdtFile.timer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.cache.MarketStatesZone;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.MarketDataRequest;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.mktdtFile.file.EzSRMktdtWriter;

/**
 * 类功能描述: 行情更新文件数据
 */
public class MktdtWrite {


    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger
            .getLogger(MktdtWrite.class);

    /**
     * Every writer.done and writer.close call in this class runs while holding this lock.
     */
    public Object writelock;

    private MessageParams params;

    private CacheZone cacheZone;

    // 更新文件频率
    private final long frequence = EzSRUserConfig.getInstance().getFileFrequence();

    private Map<String, EzSRMktdtWriter> writerMap = new HashMap<String, EzSRMktdtWriter>();

    /**
     * Highest end-flag count seen for each security type; a rise above it forces a write.
     */
    private Map<String, Long> lastEndFlagNumMap = new HashMap<String, Long>();
    /**
     * Increment interval for each security type, loaded once from the task's market data request
     * and reused after that.
     */
    private Map<String, Long> incIntervalMap = new HashMap<String, Long>();


    public MktdtWrite(MessageParams params, Object writelock) {
        this.params = params;
        this.writelock = writelock;

        this.cacheZone = ConfigureParams.getCacheZone(params);
    }

    /**
     * 描述：文件数据交易行情和市场状态写文件
     * 输入参数：无输入参数
     * 输出参数：无输出参数
     */
    public void done() throws Exception {
        processWirterMap();
    }

    /**
     * 描述：关闭所有写文件对象
     */
    public void close() {
        processCloseWriterMap();
    }

    /**
     * 描述：处理缓存中的每个证券类型
     * 输入参数：无输入参数
     * 输出参数：无输出参数
     */
    private void processWirterMap() throws Exception {
        Iterator<String> itor = cacheZone.iterator();
        while (itor.hasNext()) {
            processStartWriterMap(itor.next());
        }
    }

    /**
     * 描述：处理每个MarketStatesZone
     * 输入参数：securtiyType 证券类型
     * 输出参数：无输出参数
     */
    private void processStartWriterMap(String securtiyType) throws Exception {
        MarketStatesZone msz = cacheZone.getMarketStatesZone(securtiyType);

        if (isWriterFileTime(securtiyType, msz)) {
            boolean firstFlg = false;
            // The writer is created lazily on the first due write, so a type that never becomes
            // due never gets a writer or a file.
            EzSRMktdtWriter writer = writerMap.get(securtiyType);
            if (writer == null) {
                log.debug("securtiyType=" + securtiyType + "is not exist, begin to build EzSRMktdtWriter");
                writer = new EzSRMktdtWriter(params, securtiyType);
                writerMap.put(securtiyType, writer);
                firstFlg = true;
            }

            try {
                synchronized (writelock) {
                    long doneStart = System.currentTimeMillis();
                    writer.done();
                    long doneEnd = System.currentTimeMillis();
                    log.debug("securtiyType=" + securtiyType + ",write file consume time:" + (doneEnd-doneStart));
                    // The last write time is set only after done succeeds. If done throws, the
                    // error is logged and the old write time is kept.
                    msz.setLastWriteTime(doneEnd);
                }
            } catch (Exception e) {
                log.error("processStartWriterMap writer.done error：", e);
            }

            // The start notice is sent once per writer, after its first write attempt, even if
            // that attempt failed.
            if (firstFlg) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("type", LogObject.Type.INFO);
                Event ev = new SimpleEvent(101000005, data,
                        ConfigureParams.getName(params), "开始输出行情文件：" + writer.getOutputfile());
                ChainServiceImpl.getInstance().getChain().fireEvent(ev);
            }
        }
    }

    /**
     * 描述：判断行情收到时间是否超过更新频率时间
     * 输入参数：securtiyType 证券类型，msz 市场状态
     * 输出参数：true/false
     */
    private boolean isWriterFileTime(String securtiyType, MarketStatesZone msz) {
        Long lastEndFlagNum = lastEndFlagNumMap.get(securtiyType);
        Long endFlagNum = msz.getEndFlagNum();
        // A type seen for the first time starts from zero, so any positive end-flag count counts
        // as a rise.
        if (lastEndFlagNum == null) {
            lastEndFlagNum = 0L;
            lastEndFlagNumMap.put(securtiyType, lastEndFlagNum);
        }
        long curTime = System.currentTimeMillis();
        boolean endFlagNumPlus = endFlagNum > lastEndFlagNum;
        if (endFlagNumPlus) {
            // The stored count advances on any rise, before the readiness checks below, so it is
            // recorded whether or not this call leads to a write.
            lastEndFlagNumMap.put(securtiyType, endFlagNum);
            log.debug("securtiyType=" + securtiyType + ",lastEndFlagNum=" + lastEndFlagNum
                    + ",endFlagNum=" + endFlagNum);
        }
        // All products must be ready and a market status must be present. Then a write is due on
        // an end-flag rise, or when no data has arrived for at least the file frequency and the
        // last write is at least the increment interval old. Example with a frequency of 1000 ms
        // and an interval of 3000 ms: with no rise, a last receive 1200 ms ago and a last write
        // 2500 ms ago give true and false, so there is no write. A rise from 4 to 5 writes at
        // once.
        return msz.isAllProductReady() &&
                msz.haveMarketStatus() &&
                (endFlagNumPlus || ((curTime - msz.getLastReceiveTime()) >= frequence)
                        && ((curTime - msz.getLastWriteTime()) >= getIncInterval(securtiyType)));
    }

    /**
     * 描述：关闭每个EzSRMktdtWriter
     * 输入参数：无输入参数
     * 输出参数：无输出参数
     */
    private void processCloseWriterMap() {
        if (writerMap.isEmpty()) {
            return;
        }
        // Writers are closed one at a time under the lock, so each close waits for any write in
        // progress; the writers stay in the map afterwards.
        for (String securityType : writerMap.keySet()) {
            EzSRMktdtWriter writer = writerMap.get(securityType);
            synchronized (writelock) {
                writer.close();
            }
        }
    }

    public Object getWritelock() {
        return writelock;
    }

    private long getIncInterval(String securityType) {
        Long incInterval = incIntervalMap.get(securityType);
        if (incInterval == null) {
            // The request is read only on the first use for a type, so later changes to it are not
            // seen here.
            MarketDataRequest request = TaskManager.getInstance().getMktDataReqMap()
                    .get(securityType);
            Long tIncInterval = request.getIncInterval();
            incIntervalMap.put(securityType, tIncInterval);
            return tIncInterval;
        } else {
            return incInterval;
        }
    }

}
