/*
 * Renders one market-data file from an XML template and the cached data. The constructor reads the
 * field separator and the head and end field lists from the template's file node.
 * formatFromTemplate builds the output as a list of string fragments: head fields, then the stored
 * per-security messages, then end fields. Empty slot fragments are reserved for the body length,
 * the trade count and the checksum. Those slots are filled once everything they depend on is
 * known, and the fragments are joined and encoded in the message encoding of the market data.
 */
package sse.ngts.ezsr.plugin.mktdtFile.file;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.Element;

import sse.ngts.ezsr.core.cache.MarketStatesZone;
import sse.ngts.ezsr.core.cache.MarketZone;
import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.util.FormatUtils;
import sse.ngts.ezsr.core.satellite.util.StrBinaryTurn;
import sse.ngts.ezsr.core.template.TemplateNodeParser;

/**
 * <p>功能说明：按模板生成Mktdt文件内容</p>
 */
public class MktdtFormatFromTemplate {
    
    private  MarketZone marketData;
    
    private  MarketStatesZone statesData;
    
    /**
     * Default separator, used unless the template supplies a splitChar value.
     */
    private  String splitchar = "|";
    
    private Element headEle;
    
    private Element endEle;
    
    private TemplateNodeParser parser=TemplateNodeParser.getInstance();

    public MktdtFormatFromTemplate(MarketZone marketData,MarketStatesZone statesData,Document template){
	this.marketData=marketData;
	this.statesData=statesData;
	Element root = template.getRootElement();
	Element file = root.element("file");
	Element splitEle = file.element("info").element("splitChar");
	// The splitChar element is optional; its value is passed through StrBinaryTurn.BinstrToStr
	// before use.
	String splitStr = splitEle == null ? null : splitEle.attributeValue("value");
	if(splitStr!=null){
	    splitchar = StrBinaryTurn.BinstrToStr(splitStr);
	}
	this.headEle=file.element("head");
	this.endEle=file.element("end");
    }

    /**
     * Fragment order matters. The body length is measured over every fragment after its own slot,
     * and the checksum over every fragment except its own.
     */
    public byte[] formatFromTemplate() throws Exception {
	// 源文件框架
	StringBuffer bodyLengthFragment =null;
	StringBuffer checksumFragment = null;
	StringBuffer totNumTradeFragment = null;
	Element bodyLengthElement = null;
	Element totNumTradeElement = null;
	// 生成单个字符串框架
	ArrayList<StringBuffer> mktframents= new ArrayList<StringBuffer>();
	
	String encoding = MarketFixData.getMessageEncoding(marketData.getContext());
	//读取文件头节点
	Iterator<Element> headEles = headEle.elementIterator();
	StringBuffer curFragment = new StringBuffer();
	mktframents.add(curFragment);
	while(headEles.hasNext()){
	    // No separator is added while the current fragment is empty, so a field right after a slot
	    // has no leading one; instead, the slot's value gets the separator appended when it is
	    // filled.
	    if(curFragment.length()!=0){
		curFragment.append(splitchar);
	    }
	    Element e=headEles.next();
	    String attvalue=e.attributeValue("value");
	    // A bodylength or trade-count field gets its own empty fragment, and a new fragment
	    // continues the head after it.
	    if("bodylength".equalsIgnoreCase(attvalue)){
		bodyLengthFragment = new StringBuffer();
		bodyLengthElement = e;
		mktframents.add(bodyLengthFragment);
		curFragment = new StringBuffer();
		mktframents.add(curFragment);
	    } else if ("totNumTradeReports".equalsIgnoreCase(attvalue)) {
		totNumTradeFragment = new StringBuffer();
		totNumTradeElement = e;
		mktframents.add(totNumTradeFragment);
		curFragment = new StringBuffer();
		mktframents.add(curFragment);
	    } else {
		curFragment.append(singleFieldString(e, encoding));
	    }

	}
	// The head line ends with a newline in whichever fragment is current.
	curFragment.append("\n");
	
	curFragment = new StringBuffer();
	mktframents.add(curFragment);
	// 添加行情数据报文
	Map<String, TreeMap<String, StringBuilder>> allMarketData = marketData
		.getMarketData();
	int totNumTrade = 0; // 记录行情数据总条数
	// Stored messages are appended unchanged, with no separator or newline added here. Each
	// message counts as one trade report.
	for (String  streamID : allMarketData.keySet()) {
	    TreeMap<String, StringBuilder> productMsg = allMarketData
		    .get(streamID);
	    for (String sercurityID : productMsg.keySet()) {
		curFragment.append(productMsg.get(sercurityID));
		++totNumTrade;
	    }
	}
	// 添加文件末尾校验码
	Iterator<Element> endEles = endEle.elementIterator();
	curFragment = new StringBuffer();
	mktframents.add(curFragment);
	while(endEles.hasNext()){
	    if(curFragment.length()!=0){
		curFragment.append(splitchar);
	    }
	    Element e=endEles.next();
	    String attvalue=e.attributeValue("value");
	    if("checksum".equalsIgnoreCase(attvalue)){
		checksumFragment = new StringBuffer();
		// Holds three characters, the width of the real checksum, so the body length counted below
		// already includes it.
		checksumFragment.append("000");
		mktframents.add(checksumFragment);
		curFragment = new StringBuffer();
		mktframents.add(curFragment);
	    } else {
		curFragment.append(singleFieldString(e, encoding));
	    }

	}
	// The count is formatted by the element's own rules and followed by the separator, because the
	// next head field was written without one.
	if (totNumTradeFragment != null) {
	    totNumTradeFragment
		    .append(FormatUtils.formatSingleField(totNumTradeElement,
			    String.valueOf(totNumTrade), encoding)).append(
			    splitchar);
	}

	if (bodyLengthFragment != null) {
	    int bodylength = 0;
	    int index = mktframents.indexOf(bodyLengthFragment);
	    // Counts bytes in the message encoding from just after the bodylength field to the end of
	    // the file. The extra "\n" stands for the final newline, added either to the last fragment or after
	    // the checksum.
	    for (++index; index < mktframents.size(); index++) {
		bodylength += mktframents.get(index).toString()
			.getBytes(encoding).length;
	    }
	    bodylength += "\n".getBytes(encoding).length;
	    bodyLengthFragment.append(
		    FormatUtils.formatSingleField(bodyLengthElement,
			    String.valueOf(bodylength), encoding)).append(
		    splitchar);
	}
	// In the checksum case, all other fragments are joined and encoded, then summed; the
	// three-digit checksum and a newline are appended as bytes.
	if (checksumFragment != null) {
	    StringBuffer tmpcs = new StringBuffer();
	    for (int index = 0; index < mktframents.size(); index++) {
		// Compared by identity, so only the placeholder slot is left out.
		if (mktframents.get(index) != checksumFragment) {
		    tmpcs.append(mktframents.get(index));
		}
	    }
	    // 头和报文的字节数组
	    byte[] headBodyByte = tmpcs.toString().getBytes(encoding);
	    int checksum = generateCheckSum(headBodyByte, encoding);
	    // Pads to three digits; the modulo keeps the value between 0 and 255, so 7 becomes "007".
	    DecimalFormat df = new DecimalFormat("000");
	    String checksumString = df.format(checksum) + "\n";
	    // CheckSum的字节数组
	    byte[] checksumByte = checksumString.getBytes(encoding);
	    // 头和报文和CheckSum的字节数组
	    int headBodyByteLen = headBodyByte.length;
	    int checksumByteLen = checksumByte.length;
	    byte[] dataByte = new byte[headBodyByteLen + checksumByteLen];
	    System.arraycopy(headBodyByte, 0, dataByte, 0, headBodyByte.length);
	    System.arraycopy(checksumByte, 0, dataByte, headBodyByteLen,
		    checksumByteLen);
	    return dataByte;
	} else {
	    // Without a checksum, the final newline goes on the last end fragment.
	    curFragment.append("\n");
	    StringBuffer result = new StringBuffer();
	    for (StringBuffer msg : mktframents) {
		result.append(msg);
	    }
	    return result.toString().getBytes(encoding);
	}
    }
    
    /**
     * Joins the values of the field's child nodes. It reads from the market data when msgType is
     * absent or W, and from the state data when it is h; other types, and null values, add
     * nothing. The joined value is then formatted by the field's own rules.
     */
    private String singleFieldString(Element fieldnode,String encoding) throws Exception{
	Iterator<Element> it = fieldnode.elementIterator();
		//最终返回的字符串值
		String value="";
		while(it.hasNext()){
		    Element e = it.next();
		    String msgType = e.attributeValue("msgType");
		    //dataSource节点的Value
		    String secondLeverVal =null;
		    if(msgType==null||"W".equalsIgnoreCase(msgType)){
			secondLeverVal = parser.getValuefromSecondLeverNode(e, marketData);
		    }else if("h".equalsIgnoreCase(msgType)){
			secondLeverVal = parser.getValuefromSecondLeverNode(e, statesData);
		    }
		    
		    if(secondLeverVal!=null)
			value+=secondLeverVal;
		}
		
		return FormatUtils.formatSingleField(fieldnode, value,encoding);
    }
    
    /**
     * Adds each byte as an unsigned 0 to 255 value and keeps the sum modulo 256. For example,
     * bytes 0x80 and 0x90 add to 272, which gives 16.
     */
    public int generateCheckSum(byte[] headBodyByte,String encoding){
    	int sum = 0;
        for(int i=0;i<headBodyByte.length;i++) {
        	sum += (0xFF & headBodyByte[i]);
	    }
        return sum % 256;
    }
}
