/*
 * Reads a value from the step context attribute named 'fix.field.' plus the lowercased field
 * attribute, so field 'Price' reads 'fix.field.price'. A null value yields defaultVal. Otherwise
 * its toString is reformatted by decimalFormat when one is given, or returned through
 * String.valueOf.
 */
package sse.ngts.ezsr.core.template.base;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.dom4j.Element;

import sse.ngts.ezsr.core.template.DataNodeType;
import sse.ngts.ezsr.core.template.StepData;
import sse.ngts.ezsr.core.template.TemplateTag;

public class Step implements DataNodeType {

	@Override
	public String getValuefromNode(Element fieldnode, StepData data) throws Exception {
		String fieldname = fieldnode.attributeValue(TemplateTag.FIELD);
		if (fieldname == null) {
			throw new Exception("文件模版错误，没有field字段:" + fieldnode.toString());
		}
		Object dfVal = data.getContext().getAttribute("fix.field."+fieldname.toLowerCase());
		String decimalFormat = fieldnode.attributeValue(TemplateTag.DECIMAL_FORMAT);
		String result = null;
		//获取不到值，则使用默认值
		if(dfVal==null){
			result = fieldnode.attributeValue(TemplateTag.DEFAULT_VALUE);
		}else if(decimalFormat!=null&&!"".equals(decimalFormat)){//如果有decimalFormat属性，则修改小数位数
			// The context value's text must be numeric here, or BigDecimal throws
			// NumberFormatException.
			BigDecimal valBD = new BigDecimal(dfVal.toString());
			DecimalFormat df1 = new DecimalFormat(decimalFormat);
			result = df1.format(valBD);
		}else{
			result = String.valueOf(dfVal);
		}
		return result;
	}

}
