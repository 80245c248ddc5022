/*
 * Holds one local IP and server IP pair; IPIterator keeps only pairs whose two strings are both
 * non-empty.
 */
package sse.ngts.ezsr.core.model;

public class AddressModel {
	private String serverIP;
	private String localIP;

	public AddressModel(String localIP, String serverIP) {
		this.localIP = localIP;
		this.serverIP = serverIP;
	}

	public AddressModel() {
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public String getLocalIp() {
		return localIP;
	}

	public void setLocalIp(String localIP) {
		this.localIP = localIP;
	}

}
