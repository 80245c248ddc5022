/*
 * Looks up a named sequence in the FAST message and returns one field from the first group whose
 * fields match every attribute of the where child. A match compares each where attribute's value
 * with the group's string for that attribute's name. A found value falls back to defaultVal when
 * null, or is reformatted by decimalFormat when that attribute is given. When no group matches,
 * defaultVal is returned as well.
 */
package sse.ngts.ezsr.core.template.base;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.openfast.GroupValue;
import org.openfast.Message;
import org.openfast.SequenceValue;

import sse.ngts.ezsr.core.template.DataNodeType;
import sse.ngts.ezsr.core.template.StepData;
import sse.ngts.ezsr.core.template.TemplateTag;

public class Sequence implements DataNodeType {

	@SuppressWarnings("unchecked")
	@Override
	public String getValuefromNode(Element fieldnode, StepData data)
			throws Exception {
		Message message = data.getMessage();
		String seqname = fieldnode.attributeValue(TemplateTag.NAME);
		String resultfield = fieldnode.attributeValue(TemplateTag.FIELD);
		if(seqname==null||resultfield==null)
		{
			throw new Exception("文件模版错误,节点属性不完整："+fieldnode.toString());
		}
		SequenceValue seq = message.getSequence(seqname);
		if(seq==null)
		{
			throw new Exception("文件模板与FAST模版不匹配，没有SEQUENCE："+seqname);
		}
		GroupValue[] groups = seq.getValues();
		// A null groups array returns null, not defaultVal.
		if(groups==null){
			return null;
		}
		
		Element where=fieldnode.element(TemplateTag.WHERE);
		
		// A where with no attributes is rejected, since an empty test would match the very first
		// group.
		if(where==null||where.attributes().size()==0){
			throw new Exception("文件模版错误,没有where字句："+fieldnode.toString());	
		}
		
		for (int i = 0; i < groups.length; i++) {
			GroupValue gv = groups[i];
			Iterator<Attribute> it=where.attributeIterator();
			boolean isfound=true;
			while(it.hasNext()){
				Attribute attribute=it.next();
				String tvalue = attribute.getValue();
				// The template value is on the left, so a group lacking the field gives null and
				// simply fails; e.g. where type='0' selects the first group whose type string is
				// '0'.
				if(!tvalue.equals(gv.getString(attribute.getName()))){
					isfound=false;
					break;
				}
			}
			if (isfound) {
				String dfVal = gv.getString(resultfield);
				String decimalFormat = fieldnode.attributeValue(TemplateTag.DECIMAL_FORMAT);
				//获取不到值，则使用默认值
				if(dfVal==null){
					dfVal = fieldnode.attributeValue(TemplateTag.DEFAULT_VALUE);
				}else if(decimalFormat!=null&&!"".equals(decimalFormat)){//如果有decimalFormat属性，则修改小数位数
					BigDecimal valBD = new BigDecimal(dfVal);
					DecimalFormat df1 = new DecimalFormat(decimalFormat);
					dfVal = df1.format(valBD);
				}
				return dfVal;
			}	
		}
		//没有找到符合条件的数据
		return fieldnode.attributeValue(TemplateTag.DEFAULT_VALUE);
	}

}
