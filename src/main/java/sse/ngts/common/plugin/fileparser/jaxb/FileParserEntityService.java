/*
 * Maps an XML file to a FileParserEntity object tree by answering the two overridden
 * AbstractJAXBService hooks with the constructor's file name and the FileParserEntity root class.
 */
package sse.ngts.common.plugin.fileparser.jaxb;

import sse.ngts.common.core.jaxb.AbstractJAXBService;
import sse.ngts.common.plugin.fileparser.model.FileParserEntity;

public class FileParserEntityService extends AbstractJAXBService {

   
    private String xmlFileName;

    public FileParserEntityService(String xmlFileName) {
			this.xmlFileName = xmlFileName;
		}

	@Override
	public String getXMLName() {
		return this.xmlFileName;
	}

	@Override
	public Class<?> getRootObjectClass() {
		return FileParserEntity.class;
	}

}
