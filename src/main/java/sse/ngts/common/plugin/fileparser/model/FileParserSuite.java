/*
 * JAXB model of a "suite" root element holding a list of FileParserSuiteEntity items, one per
 * "entity" child element. With PROPERTY access, JAXB reads and writes the list through the getter
 * and setter rather than through the field.
 */
package sse.ngts.common.plugin.fileparser.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FileParserSuite类 对应XML文件父节点 
 * 
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlRootElement(name = "suite")
public class FileParserSuite {
	
	private List<FileParserSuiteEntity> entities;

	/**
	 * The element name is set on the getter because PROPERTY access makes the accessor pair, not
	 * the field, the mapped property.
	 */
	@XmlElement(name = "entity")
	public List<FileParserSuiteEntity> getEntities() {
		return entities;
	}

	public void setEntities(List<FileParserSuiteEntity> entities) {
		this.entities = entities;
	}
	
	@Override
	public String toString(){
		return "BeFileSuite"+" [entities="+entities+"]";
	}

}
