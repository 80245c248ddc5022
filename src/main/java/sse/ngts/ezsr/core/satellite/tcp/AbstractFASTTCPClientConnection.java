/*
 * Adds a FastOutputManager to the TCP client connection and ties its lifecycle to the
 * connection's. It is created after a successful base init, started after the receiver and
 * service, and stopped after the connection closes. On exit it is shut down before the logout is
 * sent.
 */
package sse.ngts.ezsr.core.satellite.tcp;

import java.io.IOException;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.protocol.FastOutputManager;

public abstract class AbstractFASTTCPClientConnection extends AbstractTCPClientConnection {

	private static final Logger log = Logger.getLogger(AbstractFASTTCPClientConnection.class);
	
	private FastOutputManager outputManager;
	
	public AbstractFASTTCPClientConnection() {
		super();
	}

	@Override
	public boolean init(MessageParams params,MessageParams statParams) throws IOException {
		if (!super.init(params, statParams)) {
			return false;
		}
		// Created only after the base init succeeded, so it stays null when no connection was
		// made; the null checks in stopConn and exit rely on this.
		outputManager = new FastOutputManager(params);
		return outputManager.init();
	}
	
	@Override
	public void run() {
		super.run();
		// Started even when super.run returned early because the socket is missing or closed.
		outputManager.start();
	}
	
	@Override
	public void stopConn() {
		super.stopConn();
		if (outputManager != null)
			outputManager.stop();
	}
	
	@Override
	public void exit() {
		if (outputManager != null)
			outputManager.exit();
		super.exit();
	}
}
