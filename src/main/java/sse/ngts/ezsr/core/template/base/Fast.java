/*
 * Reads one field, named by the field attribute, from the FAST message carried in the step data. A
 * missing value falls back to defaultVal, which is null if that attribute is absent. A present
 * value is reformatted through DecimalFormat when decimalFormat is set and non-empty.
 */
package sse.ngts.ezsr.core.template.base;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.dom4j.Element;
import org.openfast.Message;

import sse.ngts.ezsr.core.template.DataNodeType;
import sse.ngts.ezsr.core.template.StepData;
import sse.ngts.ezsr.core.template.TemplateTag;

public class Fast implements DataNodeType{

	@Override
	public String getValuefromNode(Element fieldnode, StepData data)
			throws Exception {
		String fieldname=fieldnode.attributeValue(TemplateTag.FIELD);
		if(fieldname==null){
			throw new Exception("文件模版错误，没有field字段:"+fieldnode.toString());
		}
		Message message=data.getMessage();
		String dfVal = message.getString(fieldname);
		String decimalFormat = fieldnode.attributeValue(TemplateTag.DECIMAL_FORMAT);
		//获取不到值，则使用默认值
		if(dfVal==null){
			dfVal = fieldnode.attributeValue(TemplateTag.DEFAULT_VALUE);
		}else if(dfVal!=null&&decimalFormat!=null&&!"".equals(decimalFormat)){//如果有decimalFormat属性，则修改小数位数
			// E.g. '3.14159' with pattern '0.00' gives '3.14'; non-numeric text throws
			// NumberFormatException.
			BigDecimal valBD = new BigDecimal(dfVal);
			DecimalFormat df1 = new DecimalFormat(decimalFormat);
			dfVal = df1.format(valBD);
		}
		return dfVal;
	}

}
