/*
 * Describes one column of a file format, read by JAXB from XML attributes. Property access binds
 * through getter and setter pairs, which is why each annotation sits on a getter. getColumnClass
 * maps the declared type to the Java class of the matching record property.
 */
package sse.ngts.common.plugin.fileparser.model;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 文件格式中的一个字段
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
public class FileParserColumn {

	/**
	 * An attribute value must match a constant name exactly, such as Integer or XField.
	 */
	public enum Type {
		Character, Boolean, Byte, Short, Integer, Long, Float, Double, String, XField, BigDecimal
	}

	/**
	 * Separate from StringUtil.Align, though it has the same two constants.
	 */
	public enum Align {
		LEFT, RIGHT
	}

	/** 对应记录类的属性名 */
	private String code;

	private String name;

	private Type type;

	/**
	 * An int, so a missing length attribute leaves 0.
	 */
	private int length;

	private Align align;

	/** 是否按length和align填充 */
	private boolean filling;

	/** 为true时不做填充 */
	private boolean recruitBlank;

	/** XField的格式描述串 */
	private String xtype;

	/**
	 * 记录类中该属性的类型
	 */
	public Class<?> getColumnClass() {
		// type must be set, since switching on a null enum throws NullPointerException; String and
		// XField both fall to the default and map to String.class.
		switch (type) {
		case Character:
			return Character.class;
		case Boolean:
			return Boolean.class;
		case Byte:
			return Byte.class;
		case Short:
			return Short.class;
		case Integer:
			return Integer.class;
		case Long:
			return Long.class;
		case Float:
			return Float.class;
		case Double:
			return Double.class;
		case BigDecimal:
			return BigDecimal.class;
		default:
			return String.class;
		}
	}

	@XmlAttribute(name = "code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@XmlAttribute(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlAttribute(name = "type")
	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	@XmlAttribute(name = "length")
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	@XmlAttribute(name = "align")
	public Align getAlign() {
		return align;
	}

	public void setAlign(Align align) {
		this.align = align;
	}

	/**
	 * A missing filling or recruitBlank attribute reads as false.
	 */
	@XmlAttribute(name = "filling")
	public boolean isFilling() {
		return filling;
	}

	public void setFilling(boolean filling) {
		this.filling = filling;
	}

	@XmlAttribute(name = "recruitBlank")
	public boolean isRecruitBlank() {
		return recruitBlank;
	}

	public void setRecruitBlank(boolean recruitBlank) {
		this.recruitBlank = recruitBlank;
	}

	@XmlAttribute(name = "xtype")
	public String getXtype() {
		return xtype;
	}

	public void setXtype(String xtype) {
		this.xtype = xtype;
	}
}
