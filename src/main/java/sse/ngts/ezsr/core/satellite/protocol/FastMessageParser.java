package sse.ngts.ezsr.core.satellite.protocol;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.openfast.Context;
import org.openfast.codec.FastDecoder;
import org.openfast.template.TemplateRegistry;
import org.openfast.template.loader.XMLMessageTemplateLoader;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.plugin.step.ConfigError;
import sse.ngts.common.plugin.step.FieldNotFound;
import sse.ngts.common.plugin.step.IncorrectDataFormat;
import sse.ngts.common.plugin.step.IncorrectTagValue;
import sse.ngts.common.plugin.step.InvalidMessage;
import sse.ngts.common.plugin.step.Message;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.MarketDataRequest;
import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.StepParserFactory;

/**
 * The default implement of FAST Message parsing <br>
 * This implement used OpenFAST to parase FAST protocol
 * 
 * 
 */
public class FastMessageParser extends AbstractFastMessageParser {

    private final static Logger log = Logger.getLogger(FastMessageParser.class);

    /**
     * Keyed by security type. A failed load stores null, and HashMap returns that null like a
     * miss, so the next packet of that type tries to load again.
     */
    private Map<String, Context> fastContextMap = new HashMap<String, Context>();

    @Override
    public String toString(MessageContext context) {
        StringBuilder builder = new StringBuilder();
        // The value shown under the label fast.pkg is the fast.message.amount attribute.
        builder.append(super.toString(context)).append("fast.pkg").append(
                "=").append(
                (Integer) context.getAttribute("fast.message.amount"));
        return builder.toString();
    }

    @Override
    Message parseFixMessage(MessageContext context, byte[] fixMessage) {
        // The params are used here only to put the configured name into the log line.
        MessageParams params = (MessageParams)context.getAttribute("fast.params");
        // Decoded with the platform default charset.
        String fixMsg = new String(fixMessage);
        log.debug(ConfigureParams.getName(params) + " => fix : "
                + fixMsg);
        try {
	        return StepParserFactory.getParser("ezsr").parseMessage(fixMsg);
        } catch (InvalidMessage e) {
    	    // Each of the five step exceptions becomes an IllegalArgumentException carrying only
    	    // its message; the original cause is not attached.
    	    throw new IllegalArgumentException(e.getMessage());
        } catch (IncorrectTagValue e) {
    	    throw new IllegalArgumentException(e.getMessage());
        } catch (FieldNotFound e) {
    	    throw new IllegalArgumentException(e.getMessage());
        } catch (IncorrectDataFormat e) {
    	    throw new IllegalArgumentException(e.getMessage());
        } catch (ConfigError e) {
    	    throw new IllegalArgumentException(e.getMessage());
        }
    }

    @Override
    void parseFastMessage(MessageContext context, byte[] buffer) {
	Context fastContext = getFastContext(MarketFixData
		.getSecurityType(context));
	// The event carries type HOST_ERROR and code 101000005. Returning here leaves
	// fast.message.list unset for this context.
	if (fastContext == null){
	    String txt = "securityId="+MarketFixData
	    	.getSecurityType(context) +"-FAST模板导入失败";
	    Map<String,Object> data = new HashMap<String,Object>();
	    data.put("type",LogObject.Type.HOST_ERROR);
	    Event event = new SimpleEvent(
	    	101000005,
	    	data,
	    	null,
	    	txt
	    );
	    ChainServiceImpl.getInstance().getChain().fireEvent(event);
	    return;
	}
	List<org.openfast.Message> messages = new ArrayList<org.openfast.Message>();
	// Set by an earlier step. Unboxing throws NullPointerException if it is absent. A count of 0
	// yields an empty list.
	int count = (Integer) context.getAttribute("fix.field.nosecurities");
	ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
	FastDecoder decoder = new FastDecoder(fastContext, bais);
	for (int i = 0; i < count; i++) {
	    org.openfast.Message message = decoder.readMessage();
	    log.debug(" => message : " + message.toString());
	    messages.add(message);
	}
	// Resets the decoder; the cached Context it was built on is reused for the next packet of this
	// security type.
	decoder.reset();
	context.setAttribute("fast.message.list", messages);
    }

    /**
     * On a cache hit, the Context is returned at once. Otherwise the template path comes from
     * TaskManager's market data request for this type. Any exception is caught, including a
     * missing request, which throws NullPointerException: a host-error event is fired and the
     * cache value is returned, which is null on this path.
     */
    private Context getFastContext(String securityType) {
	Context context = fastContextMap.get(securityType);
	try {
	    if (context != null)
		return context;
	    MarketDataRequest request = TaskManager
		    .getInstance().getMktDataReqMap().get(
			    securityType);
	    String fastTemplate = request.getFastTemplate();
	    // 取得快照,逐笔模板
	    Context tempContext = loadTemplates(fastTemplate);
	    fastContextMap.put(securityType, tempContext);
	    return tempContext;
	} catch (Exception e) {
	    String txt = "securityId="+securityType +"-FAST模板导入失败";
	    Map<String,Object> data = new HashMap<String,Object>();
	    data.put("type",LogObject.Type.HOST_ERROR);
	    Event event = new SimpleEvent(
		    	101000005,
		    	data,
		    	null,
		    	txt
		    );
	    ChainServiceImpl.getInstance().getChain().fireEvent(event);
	    return context;
	}
    }

    private Context loadTemplates(String fastTemplate) {
	XMLMessageTemplateLoader loader = new XMLMessageTemplateLoader();
	// Template ids are taken from each template's auxiliary id attribute.
	loader.setLoadTemplateIdFromAuxId(true);
	InputStream is = convertFile2Stream(fastTemplate);
	// When no stream can be opened, null is returned and getFastContext caches that null.
	if (is == null)
	    return null;
	loader.load(is);
	Context context = new Context();
	try {
	    TemplateRegistry templateRegistry = loader.getTemplateRegistry();
	    context.setTemplateRegistry(templateRegistry);
	    return context;
	} catch (Exception e) {
	    log.error(e.getMessage(), e);
	}
	return null;
    }

    /**
     * An invalid path gives null. Otherwise the path is tried on the file system first, and a
     * FileNotFoundException is logged before falling back to a classpath resource of the same
     * name, which may also be null.
     */
    private InputStream convertFile2Stream(String fastTemplate) {
	if (!ValidityUtil.isValid(fastTemplate))
	    return null;
	InputStream stream = null;
	try {
	    stream = new FileInputStream(fastTemplate);
	    if (stream != null)
		return stream;
	} catch (FileNotFoundException e) {
	    log.error(e.getMessage(), e);
	}
	// 从包内读取
	stream = FastMessageParser.class.getClassLoader()
		.getResourceAsStream(fastTemplate);
	return stream;
    }
}
