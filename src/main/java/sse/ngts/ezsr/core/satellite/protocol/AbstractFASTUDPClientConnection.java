/*
 * Adds a FAST output manager to the UDP multicast client connection and ties its lifecycle to the
 * parent's. init builds the manager only after the parent initialises, run and stopConn act on the
 * parent first and then on the manager, and exit closes the manager alone.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.io.IOException;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.params.MessageParams;

/**
 * UDP-FAST客户端会话<br>
 * <p>
 * 在 AbstractUDPMultiCastClientConnection 的基础上，由 FastOutputManager
 * 负责行情数据的输出<br>
 * </p>
 * 
 */
public abstract class AbstractFASTUDPClientConnection extends
		AbstractUDPMultiCastClientConnection {
	private final static Logger log = Logger
			.getLogger(AbstractFASTUDPClientConnection.class);
	/**
	 * 行情（FAST）输出管理
	 */
	private FastOutputManager outputManager;

	@Override
	public boolean init(MessageParams params,
			MessageParams statParams)
			throws IOException {
		if (!super.init(params, statParams))
			return false;

		// The manager is created only here, so run, stopConn and exit need a successful init
		// first.
		this.outputManager = new FastOutputManager(params);
		return outputManager.init();
	}

	@Override
	public void run() {
		super.run();
		outputManager.start();
	}

	@Override
	public void stopConn() {
		super.stopConn();
		outputManager.stop();
	}

	@Override
	public void exit() {
		outputManager.exit();
	}
}
