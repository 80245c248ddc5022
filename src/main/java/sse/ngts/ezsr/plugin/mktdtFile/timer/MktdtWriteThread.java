/*
 * Runs a polling loop on its own thread that asks the market data writer to write any due files,
 * then sleeps for the configured file frequency. It creates the lock object that it shares with
 * the writer and hands out to its manager.
 */
package sse.ngts.ezsr.plugin.mktdtFile.timer;

import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.AbstractThread;

/**
 * 类功能描述: 行情更新文件数据
 */
public class MktdtWriteThread extends AbstractThread {

    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger
            .getLogger(MktdtWriteThread.class);

    private MessageParams params;

    // 写入锁
    private Object writelock = new Object();

    // 更新文件频率
    private final long frequence = EzSRUserConfig.getInstance().getFileFrequence();

    private MktdtWrite writer;

    public MktdtWriteThread(MessageParams params) {
        this.params = params;
        writer = new MktdtWrite(params, writelock);
    }

    /**
     * 描述：启动独立线程，自动刷出文件
     * 输入参数：无输入参数
     * 输出参数：无输出参数
     */
    public void run() {
        while (isRunning.get()) {
            try {
                // Any exception, including an interrupted sleep, is logged and the loop continues
                // while the running flag is set. After a failure the sleep is skipped, so the next
                // poll follows at once.
                writer.done();
                sleep(frequence);
            } catch (Exception ex) {
                log.error(ConfigureParams.getName(params) + " => 文件更新时间间隔sleep错误:", ex );
            }
        }
    }

    /**
     * 描述：停止独立线程
     * 输入参数：无输入参数
     * 输出参数：无输出参数
     */
    @Override
    public void stopRunning() {
        super.stopRunning();
        // Closing takes the write lock, so it waits for a write already running in the loop.
        writer.close();
    }

    public Object getWritelock() {
        return writelock;
    }

}
