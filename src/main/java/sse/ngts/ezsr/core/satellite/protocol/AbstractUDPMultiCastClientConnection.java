/*
 * Sets up a multicast receiver that fills a shared byte-array queue, and has the subclass create
 * the MessageService that drains that same queue. init must return true before run is called,
 * because run starts rec and service without null checks. run starts the receiver first and then
 * the service. stopConn stops the service first and then the receiver.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.io.IOException;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.satellite.MulticastReceiver;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;

/**
 * The basic implement of FAST Client Connection <br>
 * It contains a {@link MulticastReceiver} and a {@link MessageService}, which can
 * handler all FAST protocol messages.
 * 
 * 
 */
public abstract class AbstractUDPMultiCastClientConnection extends
	AbstractClientConnection {

    private static Logger log = Logger.getLogger(AbstractUDPMultiCastClientConnection.class);

    /**
     * Shared buffer between the receiver, which fills it, and the service that initService builds,
     * which drains it.
     */
    MessageQueueHandler<byte[]> queue = new MessageQueueHandler<byte[]>();

    private MulticastReceiver rec = null;

    /**
     * Assigned by the subclass in initService and left null when initRecv fails.
     */
    MessageService service = null;

    @Override
    public boolean init(MessageParams params, MessageParams statParams) throws IOException {
	// When no receiver could be initialized, initService is skipped and service stays null.
	if (!initRecv(params, statParams))
	    return false;
	initService(params, statParams);
	return true;
    }

    private boolean initRecv(MessageParams params, MessageParams statParams) throws IOException {
	String port = ConfigureParams.getPort(params);
	int fastDataType = ConfigureParams.getDataType(params).getValue();
	// For FAST data the configured port is substituted for the "@@" placeholder in the UDP port
	// template, so the final port comes from the template.
	if (fastDataType == sse.ngts.ezsr.core.model.Enum.DataType.FAST.getValue()) {
	    port = EzSRUserConfig.getInstance().getUDPEnv2Port().replace("@@", port);
	}

	String timeOut = ConfigureParams.getTimeOut(params);
	// A missing or empty timeout leaves -1; otherwise seconds become milliseconds, so "3" becomes
	// 3000.
	int timeOutInt = -1;
	if (timeOut != null && !"".equals(timeOut))
	    timeOutInt = Integer.valueOf(timeOut) * 1000;
	IPIterator itor = ConfigureParams.ipIterator(params);
	// Address pairs are tried in order and the first receiver that initializes wins. If none
	// succeeds, false is returned and rec holds the last failed attempt.
	while (itor.hasNext()) {
	    AddressModel model = itor.next();
	    String localIP = model.getLocalIp();
	    String serverIP = model.getServerIP();
	    rec = new MulticastReceiver(serverIP, localIP, Integer
		    .valueOf(port), timeOutInt);
	    if (rec.initialize(queue, EzSRUserConfig.getInstance()
		    .getPacketBufferSize(), statParams, params)) {
		log.debug("serverIP=" + serverIP + ",port=" + port + ",localIP=" + localIP
			+ " initRecv success");
		return true;
	    }
	}
	return false;
    }

    abstract void initService(MessageParams params, MessageParams statParams);

    @Override
    public void run() {
	rec.start(); //UDP组播接收; 负责向队列填充数据，解码在MessageService内部触发。
	service.start();
    }

    @Override
    public void stopConn() {
	if (service != null)
	    service.stopService();
	if (rec != null)
	    rec.stopReceiver();
    }
}
