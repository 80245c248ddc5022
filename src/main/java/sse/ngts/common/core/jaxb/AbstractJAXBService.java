/*
 * Template for loading classpath XML: subclasses name the resource and root class, and loadRoot
 * unmarshals it with JAXB.
 */
package sse.ngts.common.core.jaxb;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * 用JAXB把classpath上的XML读成根对象
 */
public abstract class AbstractJAXBService {

	/** classpath上的XML资源名 */
	public abstract String getXMLName();

	/** XML根节点对应的类 */
	public abstract Class<?> getRootObjectClass();

	/**
	 * 读取XML，资源不存在时返回null
	 */
	public Object loadRoot() throws JAXBException {
		// Looks the resource up through the concrete subclass's class loader; a new JAXBContext is
		// built on every call.
		URL url = getClass().getClassLoader().getResource(getXMLName());
		if (url == null) {
			return null;
		}
		return JAXBContext.newInstance(getRootObjectClass()).createUnmarshaller().unmarshal(url);
	}
}
