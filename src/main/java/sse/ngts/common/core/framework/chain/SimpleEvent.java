/*
 * Plain Event: id, source and text are fixed at construction, while data and returnData can be
 * replaced.
 */
package sse.ngts.common.core.framework.chain;

public class SimpleEvent implements Event {

	private final int id;
	private Object data;
	private final String source;
	private final String txt;
	/**
	 * volatile so a reply set on one thread, such as an asynchronous chain's pool thread, is seen
	 * by another thread.
	 */
	private volatile Object returnData;

	public SimpleEvent(int id, Object data, String source, String txt) {
		this.id = id;
		this.data = data;
		this.source = source;
		this.txt = txt;
	}

	public int getId() {
		return id;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getSource() {
		return source;
	}

	public String getTxt() {
		return txt;
	}

	public Object getReturnData() {
		return returnData;
	}

	public void setReturnData(Object returnData) {
		this.returnData = returnData;
	}

	@Override
	public String toString() {
		// Example: id 5, source job, text null prints Event[5,job,null].
		return "Event[" + id + "," + source + "," + txt + "]";
	}
}
