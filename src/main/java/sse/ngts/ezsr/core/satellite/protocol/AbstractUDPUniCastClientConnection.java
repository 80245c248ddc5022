/*
 * Sets up a unicast receiver on the configured port that fills a shared byte-array queue, then
 * lets the subclass build the MessageService that drains it. run starts the receiver before the
 * service. stopConn stops them in the opposite order from the multicast variant: receiver first,
 * then service.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.io.IOException;

import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.unicast.UniCastReceiver;
import sse.ngts.ezsr.core.satellite.util.MessageQueueHandler;

/**
 * The basic implement of FAST Client Connection <br>
 * It contains a {@link UniCastReceiver} and a {@link MessageService}, which can
 * handler all FAST protocol messages.
 * 
 * 
 */
public abstract class AbstractUDPUniCastClientConnection extends
        AbstractClientConnection {

    MessageQueueHandler<byte[]> queue = new MessageQueueHandler<byte[]>();

    private UniCastReceiver rec = null;

    MessageService msgService = null;

    @Override
    public boolean init(MessageParams params, MessageParams statParams) throws IOException {
	if (!initRecv(params, statParams))
	    return false;
	initService(params, statParams);
	return true;
    }

    private boolean initRecv(MessageParams params, MessageParams statParams) throws IOException {
	// Integer.valueOf throws NumberFormatException when the port is missing or not numeric.
	String port = ConfigureParams.getPort(params);
	rec = new UniCastReceiver(Integer.valueOf(port));
	rec.initialize(queue, EzSRUserConfig.getInstance()
		.getPacketBufferSize(), params);
	// Returns true whenever construction and initialize do not throw, so init always goes on to
	// initService.
	return true;
    }

    abstract void initService(MessageParams params, MessageParams statParams);

    @Override
    public void run() {
	rec.start();
	msgService.start();
    }

    @Override
    public void stopConn() {
	// The null checks let stopConn be called even if init failed partway.
	if (rec != null)
	    rec.stopReceiver();
	if (msgService != null)
	    msgService.stopService();
    }
}
