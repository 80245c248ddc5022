/*
 * Evaluates every child element in document order and joins their values with a separator. The
 * mergeChar attribute, when present, is turned into one character by StrBinaryTurn.BinstrToChar;
 * without it the values are joined directly. A node with no children gives the empty string.
 */
package sse.ngts.ezsr.core.template.base;

import java.util.Iterator;

import org.dom4j.Element;

import sse.ngts.ezsr.core.satellite.util.StrBinaryTurn;
import sse.ngts.ezsr.core.template.DataNodeType;
import sse.ngts.ezsr.core.template.StepData;
import sse.ngts.ezsr.core.template.TemplateNodeParser;
import sse.ngts.ezsr.core.template.TemplateTag;

public class Merge implements DataNodeType {

	@Override
	public String getValuefromNode(Element fieldnode, StepData data)
			throws Exception {
		String mergeChar=fieldnode.attributeValue(TemplateTag.MERGE_CHAR);
		Iterator<Element> secondNodes=fieldnode.elementIterator();
		if(mergeChar==null){
			mergeChar="";
		}else{
			mergeChar=String.valueOf(StrBinaryTurn.BinstrToChar(mergeChar));
		}
		String tmpstr="";
		// The separator goes only between values, so children 'A', 'B', 'C' with separator '|'
		// give 'A|B|C'.
		if(secondNodes.hasNext()){//第一次不用增加分隔符
			Element node=secondNodes.next();
			tmpstr=TemplateNodeParser.getInstance().getValuefromSecondLeverNode(node, data);
		}
		while(secondNodes.hasNext()){
			Element node=secondNodes.next();
			tmpstr=tmpstr+mergeChar+TemplateNodeParser.getInstance().getValuefromSecondLeverNode(node, data);	
		}
		return tmpstr;
	}

}
