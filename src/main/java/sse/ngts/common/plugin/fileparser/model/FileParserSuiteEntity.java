/*
 * JAXB-bound pair read from a suite XML element: an entity code and the resource name of its
 * definition file.
 */
package sse.ngts.common.plugin.fileparser.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Suite文件中的一个entity节点：entity的代码和它的XML资源名
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
public class FileParserSuiteEntity {

	private String code;

	private String file;

	@XmlAttribute(name = "code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@XmlAttribute(name = "file")
	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	@Override
	public String toString() {
		// Example output: FileParserSuiteEntity [code=A1, file=a1.xml].
		return "FileParserSuiteEntity [code=" + code + ", file=" + file + "]";
	}
}
