/*
 * Chooses one of several sub-templates by testing if children in document order. Each if must have
 * condition and result children, with a value attribute on the condition. The condition's children
 * are evaluated and concatenated, then tested against that value. The first passing test returns
 * the concatenated result children; if none pass, the first child of an else element is evaluated,
 * and without an else the result is null.
 */
package sse.ngts.ezsr.core.template.base;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

import sse.ngts.ezsr.core.template.DataNodeType;
import sse.ngts.ezsr.core.template.StepData;
import sse.ngts.ezsr.core.template.TemplateNodeParser;
import sse.ngts.ezsr.core.template.TemplateTag;

public class Branch implements DataNodeType{
	@SuppressWarnings("unchecked")
	@Override
	public String getValuefromNode(Element fieldnode, StepData data)
			throws Exception {
		Iterator<Element> ifiterator=fieldnode.elementIterator("if");
		while(ifiterator.hasNext()){
			Element ifnode=ifiterator.next();
			Element conditionnode=ifnode.element("condition");
			Element resultnode=ifnode.element("result");
			String conditionValue=conditionnode==null?null:conditionnode.attributeValue("value");
			// Checked per if as it is reached, so a malformed if placed after a matching one is
			// never inspected.
			if(conditionnode==null||resultnode==null||conditionValue==null)
			{
				throw new Exception("文件模版错误，条件字段:"+fieldnode.toString());
			}
			
			String tmpstr=null;
			
			// tmpstr stays null when the condition has no children, so none of the tests below can
			// pass for that if.
			List<Element> children = conditionnode.elements();
			for(int i = 0;i < children.size();i++){
				String temVal = TemplateNodeParser.getInstance().getValuefromSecondLeverNode(children.get(i), data);
				tmpstr = tmpstr == null ? temVal : tmpstr + temVal ;
			}
			
			// Passes on exact text, e.g. value '1' with children yielding '1', or, when value is
			// notEmpty, on any text that is not blank after trimming.
			if(conditionValue.equals(tmpstr)||(TemplateTag.NOT_EMPTY.equals(conditionValue)&&tmpstr!=null&&!"".equals(tmpstr.trim()))){
				tmpstr="";
				children = resultnode.elements();
				for(int i = 0;i < children.size();i++){
					tmpstr = tmpstr + TemplateNodeParser.getInstance().getValuefromSecondLeverNode(children.get(i), data);
				}
				return  tmpstr;
			}
			if (TemplateTag.MORE_THAN.equals(conditionValue)&&tmpstr!=null) {
				String value = conditionnode.attributeValue("moreThan_val");
				if (value == null) {
					throw new Exception("文件模版错误，条件字段:" + fieldnode.toString());
				}

				// Both sides are parsed as float, so non-numeric text throws
				// NumberFormatException; e.g. text '12.5' with moreThan_val '10' selects this
				// result.
				if (Float.parseFloat(tmpstr) > Float.parseFloat(value)) {
					tmpstr = "";
					children = resultnode.elements();
					for(int i = 0;i < children.size();i++){
						tmpstr = tmpstr + TemplateNodeParser.getInstance().getValuefromSecondLeverNode(children.get(i), data);
					}
					return  tmpstr;
				}
			}
			
		}
		//else节点
		Element  elseEle = fieldnode.element(TemplateTag.ELSE);
		if(elseEle!=null){
			// Only the first child of else is evaluated, and an else with no children throws
			// IndexOutOfBoundsException.
			return TemplateNodeParser.getInstance().getValuefromSecondLeverNode(elseEle.elements().get(0), data);
		}
		// 上述条件都不满足是则会返回null
		return null;
	}
}
