/*
 * Returns the node's value attribute as the literal output, or null when that attribute is absent;
 * the step data is never consulted.
 */
package sse.ngts.ezsr.core.template.base;

import org.dom4j.Element;

import sse.ngts.ezsr.core.template.DataNodeType;
import sse.ngts.ezsr.core.template.StepData;
import sse.ngts.ezsr.core.template.TemplateTag;

public class Constant implements DataNodeType{

	@Override
	public String getValuefromNode(Element node, StepData data)
			throws Exception {
		return node.attributeValue(TemplateTag.VALUE);
	}

}
