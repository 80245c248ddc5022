/*
 * Maps an XML file to a FileParserSuite object tree by answering the two overridden
 * AbstractJAXBService hooks with the constructor's file name and the FileParserSuite root class.
 */
package sse.ngts.common.plugin.fileparser.jaxb;

import sse.ngts.common.core.jaxb.AbstractJAXBService;
import sse.ngts.common.plugin.fileparser.model.FileParserSuite;

public class FileParserSuiteService extends AbstractJAXBService {

   
    private String xmlFileName;
    
    public FileParserSuiteService(String xmlFileName) {
    	this.xmlFileName = xmlFileName;
	}
    
    @Override
	public String getXMLName() {
		return this.xmlFileName;
	}

	@Override
	public Class<?> getRootObjectClass() {
		return FileParserSuite.class;
	}

}
