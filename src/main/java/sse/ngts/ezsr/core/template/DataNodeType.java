/*
 * Contract for turning one template XML element plus step data into a string.
 */
package sse.ngts.ezsr.core.template;

import org.dom4j.Element;

public abstract interface DataNodeType {

	public String getValuefromNode(Element fieldnode,StepData data) throws Exception;
	
}
