/*
 * Routes lifecycle events to a market-data file manager kept per configuration. An init event
 * builds an EzSRMktdtMgr from the event's MessageParams and stores it in InstanceMktdtMgr under
 * the configuration name. Start, stop and exit events later look it up by that same name and call
 * the matching method, so init must come first for them to have any effect. A failed init is not
 * thrown; it is reported as a host-error event on the chain.
 */
package sse.ngts.ezsr.plugin.mktdtFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.framework.chain.SimpleHandler;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.plugin.mktdtFile.timer.EzSRMktdtMgr;
import sse.ngts.ezsr.plugin.mktdtFile.timer.InstanceMktdtMgr;

/**
 *<p>功能说明：接受系统各个事件的处理类</p>
 */
public class MktdtHandlerImpl extends SimpleHandler {
	
	private static final Logger log = Logger.getLogger(MktdtHandlerImpl.class);
	/**
	 * Map sent as the data of every host-error event raised here; each failure sets its type entry
	 * to HOST_ERROR before firing.
	 */
	private Map<String, Object> data = new HashMap<String, Object>();
	
	/**
	 * Returns true for every event id, including ids this handler does not act on.
	 */
	public boolean processEvent(Event event) throws Exception {
		switch (event.getId()) {
		// 初始化Mktdt插件
		case EzSREID.EID_FILE_DAEMON_INIT:
			handleFileDaemonInit(event);
			break;
		// 启动Mktdt插件
		case EzSREID.EID_FILE_MKTDT_START:
			handleFileDaemonStart(event);
			break;
		// 关闭Mktdt插件
		case EzSREID.EID_FILE_MKTDT_STOP:
			handleFileDaemonStop(event);
			break;
		// 退出Mktdt插件
		case EzSREID.EID_FILE_MKTDT_EXIT:
			handleFileDaemonExit(event);
			break;
		default:
			break;			
		}
		return true;
	}
	
	private void handleFileDaemonInit(Event event) {
		MessageParams params = (MessageParams) event.getData();
		try {
			InstanceMktdtMgr.putMktdtMgr(ConfigureParams.getName(params), new EzSRMktdtMgr(params));
		} catch (IOException e) {
			// When building the manager throws IOException, the text names the current address
			// pair and the port, in the form "local-server:port " followed by the exception
			// message.
			IPIterator itor = ConfigureParams.ipIterator(params);
			AddressModel model = itor.position();
			String txt = model.getLocalIp() + "-" + model.getServerIP() + ":"
					+ ConfigureParams.getPort(params) + " " +e.getMessage();
			data.put("type", LogObject.Type.HOST_ERROR);
			Event ev = new SimpleEvent(101000005,  data, 
					ConfigureParams.getName(params), txt);
			ChainServiceImpl.getInstance().getChain().fireEvent(ev);
		}
	}
	
	private void handleFileDaemonStart(Event event) {
		MessageParams params = (MessageParams) event.getData();
		EzSRMktdtMgr mktdtMgr = InstanceMktdtMgr.getMktdtMgr(ConfigureParams.getName(params));
		// A start for a name that was never initialised, or whose init failed, does nothing.
		if (mktdtMgr != null) {
			mktdtMgr.start();
		}
	}
	
	private void handleFileDaemonStop(Event event) {
		MessageParams params = (MessageParams) event.getData();
		EzSRMktdtMgr mktdtMgr = InstanceMktdtMgr.getMktdtMgr(ConfigureParams.getName(params));
		if (mktdtMgr != null) {
			mktdtMgr.stop();
		}
	}
	
	private void handleFileDaemonExit(Event event) {
		MessageParams params = (MessageParams) event.getData();
		EzSRMktdtMgr mktdtMgr = InstanceMktdtMgr.getMktdtMgr(ConfigureParams.getName(params));
		if (mktdtMgr != null) {
			mktdtMgr.exit();
		}		
	}
}
