/*
 * Turns each batch of decoded quote messages into one formatted text line per security and also
 * queues the same messages for database writing. process acts only on non-empty contexts of a
 * quote message type. It first fills the market cache when file updates are enabled, then queues
 * StepData items when database updates are enabled. Both paths read the message list from the
 * context attribute "fast.message.list" and the settings from "fast.params". The line layout comes
 * from an XML template chosen per security type, and its "file" element and separator are each
 * loaded once and kept in two per-instance maps keyed by security type.
 */
package sse.ngts.ezsr.core.satellite.message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.openfast.Message;

import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.cache.MarketZone;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.model.Field;
import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.FormatUtils;
import sse.ngts.ezsr.core.satellite.util.QueueHandler;
import sse.ngts.ezsr.core.satellite.util.StrBinaryTurn;
import sse.ngts.ezsr.core.template.StepData;
import sse.ngts.ezsr.core.template.TemplateLoader;

public class MarketMessageHandler extends AbstractFastMessageInterceptor {
	private static final Logger log = Logger
			.getLogger(MarketMessageHandler.class);
	
	/**
	 * Separator for each security type, filled on first use by getSplitChar; it defaults to "|"
	 * when the template has no splitChar element.
	 */
	private Map<String,String> splitCharMap = new HashMap<String,String>();
	/**
	 * The template's "file" element for each security type, loaded by getBodyElement on first use
	 * and reused for every later batch of that type.
	 */
	private Map<String,Element> bodyEleMap = new HashMap<String,Element>();

	@Override
	public void process(MessageContext context)
			throws LostedMessageException, FileMessageException {
		if (context.isEmpty()) {
			return;
		}
		if (!isQutoMsgType(context)) {
			return;
		}
		
		// The file cache is updated before the database queue; both steps read the same message
		// list, and each is skipped on its own when its update status is DISABLE.
		processMarketMessage(context);
		processMarketMessageQueue(context);
	}
	
	private void processMarketMessageQueue(MessageContext context){
		MessageParams params = (MessageParams) context.getAttribute("fast.params");
		if(ConfigureParams.getDbUpdateStatus(params).getValue()
				== sse.ngts.ezsr.core.model.Enum.DBUpdateStatus.DISABLE.getValue()) return;
		List<Message> messages = (List<Message>) context.getAttribute("fast.message.list");
		if(messages == null) return;
		// Every message is appended to the end of the configured queue, paired with its context;
		// nothing in this class takes items off it.
		QueueHandler<StepData> messageQueue = ConfigureParams.getFastDBQueue(params);
		for(Message message : messages){
			messageQueue.addLast(new StepData(context,message));
		}
	}
	
	private void processMarketMessage(MessageContext context){
		MessageParams params = (MessageParams) context.getAttribute("fast.params");
		if(ConfigureParams.getFileUpdateStatus(params).getValue()
				== sse.ngts.ezsr.core.model.Enum.FileUpdateStatus.DISABLE.getValue()) return;
		CacheZone zone = ConfigureParams.getCacheZone(params);
		setMarketDataMap(context, params, zone);
	}
	
	private void setMarketDataMap(final MessageContext context,final MessageParams params,final CacheZone zone){
		List<Message> messages = (List<Message>) context.getAttribute("fast.message.list");
		if(messages == null) return;
		// Any exception, such as a missing template, is logged with the configured name and stops
		// the rest of the batch, while messages already applied stay in the cache.
		try {
			String securityType = MarketFixData.getSecurityType(context);
			MarketZone marketData = zone.getMarketZone(securityType);
			Element bodyEle = this.getBodyElement(marketData, securityType);
			String splitchar = this.getSplitChar(bodyEle, securityType);
			
			for(Message message : messages){
				String securityID = message.getString(Field.SecurityID.getName());
				Long oldTradeVolume = marketData.getTradeVolume(securityID);
				Long tradeVolume = message.getLong(Field.TradeVolume.getName());
				// A message whose trade volume is lower than the cached one is treated as stale:
				// cached 5000 and incoming 4800 is logged and dropped, while an equal or higher
				// volume goes on.
				if(oldTradeVolume != null && tradeVolume < oldTradeVolume) {
					log.warn("securityID=" + securityID 
							+ ",oldTradeVolume=" + oldTradeVolume 
							+ ",tradeVolume=" + tradeVolume);
					continue;
				}
				// Volume and message are stored before the MDStreamID check, so a message without
				// a stream ID still updates the cache but gets no text line.
				marketData.setTradeVolumeMap(securityID, tradeVolume);
				marketData.setMessage(message);
				String sIDVal = message.getString(Field.MDStreamID.getName());
				if(sIDVal == null) {
					log.warn("securityID=" + securityID + ",sIDVal is null");
					continue;
				}
				StringBuilder productMsg = new StringBuilder();
				Iterator<Element> bodys = bodyEle.elementIterator("body");
				String encode = MarketFixData.getMessageEncoding(marketData.getContext());
				//找到与MDStreamID匹配的body模板，按其字段拼接一行行情
				while (bodys.hasNext()) {
					Element body = bodys.next();
					String streamIDVal = body.attributeValue("streamIDVal");
					// The match ignores case, and only the first matching body is used; if no body
					// matches, productMsg stays empty and an empty entry is still stored below.
					if(streamIDVal.equalsIgnoreCase(sIDVal)){
						Iterator<Element> it = body.elementIterator();
						if(it.hasNext()){
							Element e = it.next();
							productMsg.append(FormatUtils.singleFieldString(e, marketData, encode));
						}
						// The separator goes between fields, not after the last one, so three
						// fields A, B and C give "A|B|C\n" with the default separator.
						while(it.hasNext()){
							productMsg.append(splitchar);
							Element e = it.next();
							productMsg.append(FormatUtils.singleFieldString(e, marketData, encode));
						}
						productMsg.append("\n");
						break;
					}
				}
				// Lines are grouped by stream ID and then keyed by security ID, so a newer message
				// for the same security replaces its earlier line.
				Map<String, StringBuilder> securityMap = marketData.getMarketDataByMDStreamID(sIDVal);
				if(securityMap == null) securityMap = marketData.createMarketDataByMDStreamID(sIDVal);
				securityMap.put(securityID, productMsg);
			}		
		} catch (Exception e) {
			log.error(ConfigureParams.getName(params) + " => ", e);
		}
		
	}
	
	private Element getBodyElement(MarketZone marketData,String securityType) throws Exception{
		if(this.bodyEleMap.get(securityType) == null){
			// A security type with no entry in the task manager's request map fails here, and the
			// exception is logged by setMarketDataMap.
			String fileTemplate = TaskManager.getInstance().getMktDataReqMap().get(securityType).getFileTemplate();
			if (fileTemplate == null)
				throw new IllegalArgumentException("fileTemplate file name not be null");
			Document template = TemplateLoader.getInstance(fileTemplate);
			Element root = template.getRootElement();
			bodyEleMap.put(securityType, root.element("file"));
		}
		return this.bodyEleMap.get(securityType);
		
	}
	
	private String getSplitChar(Element bodyEle,String securityType) throws Exception{
		if(this.splitCharMap.get(securityType) == null){
			String splitchar = "|";
			
			// The template's "info" element must exist or this throws; the separator value is
			// stored as a binary string and converted by StrBinaryTurn.BinstrToStr.
			Element spliteCharEle = bodyEle.element("info").element("splitChar");
			if (spliteCharEle != null) {
				splitchar = StrBinaryTurn.BinstrToStr(spliteCharEle.attributeValue("value"));
			}
			splitCharMap.put(securityType, splitchar);
		}
		return splitCharMap.get(securityType);
		
	}

}
