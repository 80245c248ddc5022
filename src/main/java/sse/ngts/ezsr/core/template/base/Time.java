/*
 * Produces a formatted time string, either from the current clock or by reformatting text built
 * from child nodes. When value is sysdate, the current date is formatted with format and the
 * children are ignored. Otherwise the children's values are concatenated, parsed with tformat and
 * reformatted with format. A parse failure returns defaultVal.
 */
package sse.ngts.ezsr.core.template.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Element;

import sse.ngts.ezsr.core.template.DataNodeType;
import sse.ngts.ezsr.core.template.StepData;
import sse.ngts.ezsr.core.template.TemplateNodeParser;
import sse.ngts.ezsr.core.template.TemplateTag;

//此类主要用于特殊时间格式的转换
public class Time implements DataNodeType {

	@Override
	public String getValuefromNode(Element fieldnode, StepData data)
			throws Exception {
		String timeFormat = fieldnode.attributeValue(TemplateTag.FORMAT);
		String timeTFormat = fieldnode.attributeValue(TemplateTag.TEMP_FORMAT);
		String value = fieldnode.attributeValue(TemplateTag.VALUE);
		String defaultVal=fieldnode.attributeValue(TemplateTag.DEFAULT_VALUE);
		Iterator<Element> timenodes = fieldnode.elementIterator();
		//如果是使用当前系统时间
		if(TemplateTag.SYSDATE.equals(value)){
			if (timeFormat == null) {
				throw new Exception("文件模版错误，没有timeFormat字段:" + fieldnode.toString());
			}
			SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
			return sdf.format(new Date());
		}
		
		// Both patterns are required only on this path; the sysdate path needs format alone.
		if (timeFormat == null || timeTFormat == null) {
			throw new Exception("文件模版错误，没有timeFormat和timeTFormat字段:" + fieldnode.toString());
		}
		String tmpstr = "";
		//拼接各子节点的值
		while (timenodes.hasNext()) {
			Element timenode = timenodes.next();
			tmpstr = tmpstr + TemplateNodeParser.getInstance().getValuefromSecondLeverNode(timenode, data);
		}
		// E.g. tformat 'HHmmss' and format 'HH:mm:ss' turn children yielding '093000' into
		// '09:30:00'.
		SimpleDateFormat sdf = new SimpleDateFormat(timeTFormat);
		Date dtDate = null;
		try {
			// A ParseException leaves dtDate null, which routes the result to defaultVal below.
			dtDate = sdf.parse(tmpstr);
		} catch (ParseException e) {
			//解析失败时使用默认值
		}
		if(dtDate!=null){
			sdf = new SimpleDateFormat(timeFormat);
			return sdf.format(dtDate);
		}else{
			return defaultVal;
		}
		
	}

}
