/*
 * An event passed along a chain: a numeric id, a replaceable payload, a source, a text and a reply
 * slot.
 */
package sse.ngts.common.core.framework.chain;

/**
 * 在处理链上传递的事件
 */
public interface Event {

	int getId();

	Object getData();

	void setData(Object data);

	/** 事件的业务来源，多为任务名，可为null */
	String getSource();

	String getTxt();

	Object getReturnData();

	void setReturnData(Object returnData);
}
