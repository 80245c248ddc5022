/*
 * Always yields the empty string, ignoring both the node and the step data.
 */
package sse.ngts.ezsr.core.template.base;

import org.dom4j.Element;

import sse.ngts.ezsr.core.template.DataNodeType;
import sse.ngts.ezsr.core.template.StepData;

public class Empty implements DataNodeType{

	@Override
	public String getValuefromNode(Element fieldnode, StepData data)
			{
		return "";
	}

}
