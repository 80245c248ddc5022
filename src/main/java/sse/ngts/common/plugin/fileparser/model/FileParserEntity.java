/*
 * JAXB root for one file format: the entity element's code, delimiter and record class name come
 * from attributes, and its column elements form the field list. Property access binds through the
 * getters, so each annotation sits on a getter with a matching setter.
 */
package sse.ngts.common.plugin.fileparser.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 文件格式：代码、分隔符、记录对应的类和按顺序排列的字段
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlRootElement(name = "entity")
public class FileParserEntity {

	private String code;

	private String delimiter;

	/**
	 * A class name as text; nothing here loads or checks it.
	 */
	private String className;

	private List<FileParserColumn> columns;

	@XmlAttribute(name = "code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@XmlAttribute(name = "delimiter")
	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	@XmlAttribute(name = "className")
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Each column child becomes one FileParserColumn, kept in document order.
	 */
	@XmlElement(name = "column")
	public List<FileParserColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<FileParserColumn> columns) {
		this.columns = columns;
	}
}
