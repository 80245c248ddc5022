/*
 * The base for worker threads whose subclasses must say how to halt their processing.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import sse.ngts.ezsr.core.satellite.util.AbstractThread;

/**
 * 处理服务, 生产数据并推送到Event Main内
 *
 */

public abstract class MessageService extends AbstractThread{
	
	public abstract void stopService();
	
}
