/*
 * Keeps a process-wide registry of managers keyed by task name. A later put for the same name
 * replaces the earlier manager, and looking up an unknown name returns null.
 */
package sse.ngts.ezsr.plugin.mktdtFile.timer;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class InstanceMktdtMgr {

    private static Map<String, EzSRMktdtMgr> mktdtMgrMap = new ConcurrentSkipListMap<String, EzSRMktdtMgr>();

    public static EzSRMktdtMgr getMktdtMgr(String taskName){
        return mktdtMgrMap.get(taskName);
    }

    public static void putMktdtMgr(String taskName, EzSRMktdtMgr mktdtMgr){
        mktdtMgrMap.put(taskName, mktdtMgr);
    }
}
