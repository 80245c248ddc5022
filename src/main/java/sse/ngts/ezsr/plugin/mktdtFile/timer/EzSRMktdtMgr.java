/*
 * Owns one background file-writing thread for a set of message parameters and offers start, stop
 * and exit controls for it. The constructor checks that the configured output path exists before
 * it builds the thread. Each control reports what it did as a chain event.
 */
package sse.ngts.ezsr.plugin.mktdtFile.timer;

import java.io.File;
import java.io.IOException;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

/**
 * 类功能描述: 实例管理
 */
public class EzSRMktdtMgr {

    private MktdtWriteThread mktthread;

    private MessageParams params;

    public EzSRMktdtMgr(MessageParams params) throws IOException {
        // 判断文件路径
        File out = new File(ConfigureParams.getPath(params));
        // A missing output path fails construction with an IOException, so no thread is created
        // for it.
        if (!out.exists()) {
            throw new IOException("写文件路径不存在:" + out.getPath());
        }
        this.params = params;

        mktthread = new MktdtWriteThread(params);
    }

    /**
     * 描述：启动独立线程
     * 输入参数：无输入参数
     * 输出参数：无输出参数
     */
    public void start() {
        if (mktthread == null) {
            return;
        }
        // Only a thread still in the NEW state is started, so repeated calls do nothing, and a
        // stopped thread cannot be started again here.
        if (mktthread.getState() == Thread.State.NEW) {
            mktthread.start();
            printDebug(" 写文件线程就绪");
        }
    }

    /**
     * 描述：停止独立线程
     * 输入参数：无输入参数
     * 输出参数：无输出参数
     */
    public void stop() {
        if (mktthread == null) {
            return;
        }
        mktthread.stopRunning();
        printDebug(" 写文件线程停止");
    }

    /**
     * 描述：退出线程
     * 输入参数：无输入参数
     * 输出参数：无输出参数
     */
    public void exit() {
        if (mktthread == null) {
            return;
        }
        // This takes the same lock the writer holds while writing or closing files, so exit waits
        // for any write in progress. After the reference is cleared, every control method returns
        // early.
        synchronized (mktthread.getWritelock()) {
            mktthread.stopRunning();
            mktthread = null;
            printDebug(" 写文件线程停止");
        }
    }

    /**
     * 描述：调试信息处理
     * 输入参数：txt 调试信息
     * 输出参数：无输出参数
     */
    private void printDebug(String txt) {
        IPIterator itor = ConfigureParams.ipIterator(params);
        AddressModel model = itor.position();
        StringBuilder msg = new StringBuilder();
        // The text is the current iterator position's local IP, a dash, the server IP, a colon and
        // the port, followed by the given text.
        msg.append(model.getLocalIp() + "-" + model.getServerIP() + ":" + ConfigureParams.getPort(params)).append(txt);
        Event event = new SimpleEvent(101000005,
                null, ConfigureParams.getName(params),msg.toString());
        ChainServiceImpl.getInstance().getChain().fireEvent(event);
    }

}
