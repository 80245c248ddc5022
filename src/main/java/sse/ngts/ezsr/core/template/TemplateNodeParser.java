/*
 * Dispatches a template element to the DataNodeType registered for its element name. One lazily
 * created instance holds a map from eight tag names to one handler each, filled once in the
 * constructor. getValuefromSecondLeverNode looks up the handler by the element's own name and
 * delegates to it. Branch, Merge and Time call back into this same instance for their child
 * elements, so nested template nodes are evaluated recursively, depth first.
 */
package sse.ngts.ezsr.core.template;

import java.util.HashMap;

import org.dom4j.Element;

import sse.ngts.ezsr.core.template.base.Branch;
import sse.ngts.ezsr.core.template.base.Constant;
import sse.ngts.ezsr.core.template.base.Empty;
import sse.ngts.ezsr.core.template.base.Fast;
import sse.ngts.ezsr.core.template.base.Merge;
import sse.ngts.ezsr.core.template.base.Sequence;
import sse.ngts.ezsr.core.template.base.Step;
import sse.ngts.ezsr.core.template.base.Time;

public class TemplateNodeParser {
	
	private static TemplateNodeParser parser = null;
	private HashMap<String, DataNodeType> dataNodeParsers;
	
	private TemplateNodeParser(){
		this.dataNodeParsers=new HashMap<String, DataNodeType>();
		this.dataNodeParsers.put(TemplateTag.EMPTY, new Empty());
		this.dataNodeParsers.put(TemplateTag.CONSTANT, new Constant());
		this.dataNodeParsers.put(TemplateTag.FAST, new Fast());
		this.dataNodeParsers.put(TemplateTag.STEP, new Step());
		this.dataNodeParsers.put(TemplateTag.SEQUENCE, new Sequence());
		this.dataNodeParsers.put(TemplateTag.BRANCH, new Branch());
		this.dataNodeParsers.put(TemplateTag.TIME, new Time());
		this.dataNodeParsers.put(TemplateTag.MERGE, new Merge());
	}

	public static TemplateNodeParser getInstance(){
		if(parser==null){
			parser=new TemplateNodeParser();
		}
		return parser;
	
	}
	
	public String getValuefromSecondLeverNode(Element fieldnode,StepData data)
			throws Exception {
		String nameString=fieldnode.getName();
		DataNodeType dnt=this.dataNodeParsers.get(nameString);
		// Any element name outside the eight registered tags fails here, naming the element in the
		// message.
		if(dnt==null){
			throw new Exception("不能识别的节点类型："+fieldnode.toString());
		}

		return dnt.getValuefromNode(fieldnode, data);
	}
}
