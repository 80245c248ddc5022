/*
 * Base bean holding a timestamp as plain text.
 */
package sse.ngts.common.core.model;

public class Entity {

	private String timeStamp;

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
