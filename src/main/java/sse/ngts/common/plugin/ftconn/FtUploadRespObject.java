/*
 * Carries the result of an upload: response content as a java.nio ByteBuffer, a response file
 * name, and a response flag that starts as true, with only getters and setters.
 */
package sse.ngts.common.plugin.ftconn;

public class FtUploadRespObject {
	private java.nio.ByteBuffer respContent ;
	private String respFileName ;
	private boolean isResp = true;
	
	public java.nio.ByteBuffer getRespContent() {
		return respContent;
	}
	public void setRespContent(java.nio.ByteBuffer respContent) {
		this.respContent = respContent;
	}
	public String getRespFileName() {
		return respFileName;
	}
	public void setRespFileName(String respFileName) {
		this.respFileName = respFileName;
	}
	
	public boolean isResp() {
		return isResp;
	}
	public void setResp(boolean isResp) {
		this.isResp = isResp;
	}

	
	
	
}
