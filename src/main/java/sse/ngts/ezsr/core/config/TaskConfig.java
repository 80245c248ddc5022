/*
 * Saves market-data tasks to cfg/tasks.xml, whose tasks root holds one UDP and one TCP section of
 * task elements, and reads request definitions from cfg/marketData_request.xml. load turns the
 * task elements into TaskNode objects and resets the file to an empty skeleton when it is
 * unreadable or any task is malformed. dump rebuilds both sections from the current tree plus the
 * tasks of the other protocol. The static xmlDoc is shared by every call: load, xml2Doc and
 * creatTaskFile replace it, and dump clears, refills and writes it. Reconnect counts come from
 * EzSRUserConfig, so its init should run before load.
 */
package sse.ngts.ezsr.core.config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.XMLWriter;

import sse.ngts.common.core.util.ValidityUtil;
import sse.ngts.common.core.util.XmlUtil;
import sse.ngts.ezsr.core.model.AddressModel;
import sse.ngts.ezsr.core.model.Enum.ProtocolType;
import sse.ngts.ezsr.core.model.Enum.Status;
import sse.ngts.ezsr.core.model.IPIterator;
import sse.ngts.ezsr.core.model.MarketDataRequest;
import sse.ngts.ezsr.core.model.TaskNode;

/**
 * 任务配置
 * 
 */
public class TaskConfig {
	
	private static final Logger log = Logger.getLogger(TaskConfig.class);
	
	private static final String cfgFile = "cfg/tasks.xml";
	private static final String cfgMarketDataRequest = "cfg/marketData_request.xml";
	/**
	 * Last document read by load, xml2Doc or creatTaskFile; dump edits this same object and writes
	 * it to cfgFile.
	 */
	private static Document xmlDoc = null;

	private TaskConfig() {
		
	}

	/**
	 * 写入配置文件
	 * @param root
	 * @param configTasks 
	 * @throws Exception
	 */
	@SuppressWarnings({  "unchecked" })
	public static void dump(TaskNode root, List<TaskNode> configTasks) throws Exception {
		// root's children are the tasks of the protocol configured in EzSRUserConfig, and
		// configTasks may hold tasks of both protocols. Only the other protocol's tasks are
		// written from configTasks, and the configured protocol's entries are removed from the
		// caller's list. Example: configured UDP, root children A and B, configTasks [U1 (UDP), T1
		// (TCP)]; the file gets UDP tasks A and B and TCP task T1, and configTasks ends as [T1].
		if(root == null)
			throw new IllegalArgumentException("root must not be null");
		
		Element rElement = initXmlDocRootElement();
		String proType = EzSRUserConfig.getInstance().getMktProtocolType();
		List<TaskNode> removeTNList = null;
		
		int count = root.getChildCount();
		
		// When the configured type matches neither value, no task elements are added and the file
		// is written with both sections emptied by initXmlDocRootElement.
		if(ProtocolType.getProtocolType(proType).getValue() == ProtocolType.UDP.getValue()){
			removeTNList = new ArrayList<TaskNode>();
			for (TaskNode taskNode : configTasks) {
				if(taskNode.getProType().getValue() == ProtocolType.UDP.getValue()){
					removeTNList.add(taskNode);
				}else if(taskNode.getProType().getValue() == ProtocolType.TCP.getValue()){
					setTCPNode2XML(rElement, taskNode);
				}
			}
			// Removal runs in a separate loop because removing from configTasks inside the
			// for-each above would throw ConcurrentModificationException.
			for (TaskNode taskNode : removeTNList) {
				configTasks.remove(taskNode);;
			}
			for(int i = 0; i < count; i++){
				// The cast requires every child of root to be a TaskNode.
				setUDPNode2XML(rElement,(TaskNode) root.getChildAt(i));
			}
		}else if(ProtocolType.getProtocolType(proType).getValue() == ProtocolType.TCP.getValue()){
			removeTNList = new ArrayList<TaskNode>();
			for (TaskNode taskNode : configTasks) {
				if(taskNode.getProType().getValue() == ProtocolType.TCP.getValue()){
					removeTNList.add(taskNode);
				}else if(taskNode.getProType().getValue() == ProtocolType.UDP.getValue()){
					setUDPNode2XML(rElement, taskNode);
				}
			}
			for (TaskNode taskNode : removeTNList) {
				configTasks.remove(taskNode);;
			}
			for(int i = 0; i < count; i++){
				setTCPNode2XML(rElement,(TaskNode) root.getChildAt(i));
			}
		}
		log.info("dump task.xml xmlDoc : " +xmlDoc.toString());
		// A failed write is reported through a modal Swing error dialog and the log; dump does not
		// throw for it.
		boolean result = XmlUtil.doc2Xml(xmlDoc, cfgFile);
		if (!result) {
			String errMsg = "配置文件" +cfgFile+ "写入失败";
			JOptionPane.showConfirmDialog(null, errMsg, "错误提示", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			log.error(errMsg);
		}
	}

	/**
	 * Reloads cfgFile into xmlDoc and strips every task element from the TCP and UDP sections, so
	 * dump starts from empty sections while the rest of the document is kept. Both sections must
	 * exist, or element returns null and the loop below fails.
	 */
	private static Element initXmlDocRootElement() throws IOException{
		Element rElement ;
		xml2Doc(cfgFile);
		rElement = xmlDoc.getRootElement();
		Element tcpElement = rElement.element("TCP");
		// selectNodes returns its own list, so removing elements from tcpElement while iterating
		// that list does not disturb the iteration.
		List listRow = tcpElement.selectNodes("task"); 
		for (Iterator iter = listRow.iterator(); iter.hasNext();) { 
			Element taskElement = (Element) iter.next(); 
			tcpElement.remove(taskElement); 
		} 
		Element udpElement = rElement.element("UDP");
		List listRow1 = udpElement.selectNodes("task"); 
		for (Iterator iter = listRow1.iterator(); iter.hasNext();) { 
			Element taskElement = (Element) iter.next(); 
			udpElement.remove(taskElement); 
		} 
		return rElement;
	}

	/**
	 * Adds one UDP task element. The task's address list must have at least four entries (indexes
	 * 0 to 3): ip and ipN come from the server address, host and hostN from the local address.
	 * status is always written as STOP, so a reloaded task starts stopped whatever its state when
	 * saved.
	 */
	private static void setUDPNode2XML( Element rElement,
			TaskNode udpTask) {
		log.info("dump udp task : " + udpTask.getName());
		Element element = rElement.element("UDP");
		Element taskEle = element.addElement("task");
		IPIterator model = udpTask.ipIterator();
		List<AddressModel> ipList = model.getIPList();
		taskEle.addAttribute("name", udpTask.getName())
				.addAttribute("status", String.valueOf(Status.STOP.getValue()))
				.addAttribute("communicateType", String.valueOf(udpTask.getCommunicateType().getValue()))
				.addAttribute("proType", String.valueOf(udpTask.getProType().getValue()))
				.addAttribute("dataType", String.valueOf(udpTask.getDataType().getValue())) 
				.addAttribute("ip", ipList.get(0).getServerIP())
				.addAttribute("ip2", ipList.get(1).getServerIP())
				.addAttribute("ip3", ipList.get(2).getServerIP())
				.addAttribute("ip4", ipList.get(3).getServerIP())
				.addAttribute("port", udpTask.getPort())
				.addAttribute("host", ipList.get(0).getLocalIp())
				.addAttribute("host2", ipList.get(1).getLocalIp())
				.addAttribute("host3", ipList.get(2).getLocalIp())
				.addAttribute("host4", ipList.get(3).getLocalIp())
				.addAttribute("fileUpdateStatus", String.valueOf(udpTask.getFileUpdateStatus().getValue()))
				.addAttribute("dbUpdateStatus", String.valueOf(udpTask.getDBUpdateStatus().getValue()))
				.addAttribute("location", udpTask.getLocation())
				.addAttribute("timeout", udpTask.getTimeOut())
				.addAttribute("jdbcDriver", udpTask.getJDBCDriver())
				.addAttribute("jdbcUrl", udpTask.getJDBCUrl())
				.addAttribute("jdbcTable",udpTask.getDBTable())
				.addAttribute("dbUser", udpTask.getDBUser())
				.addAttribute("dbPwd", udpTask.getDBPwd())
				.addAttribute("timeoutReconnect",String.valueOf( udpTask.getTimeoutReconnect().getValue() ));
	}

	/**
	 * TCP counterpart of setUDPNode2XML. It pairs localIpN with tcpIpN and adds the TCP login and
	 * request attributes, but writes no communicateType or timeoutReconnect, which the TCP branch
	 * of load does not read either.
	 */
	private static void setTCPNode2XML(Element rElement, TaskNode tcpTask) {
		log.info("dump tcp task : " + tcpTask.getName());
		Element element = rElement.element("TCP");
		Element taskEle = element.addElement("task");
		
		IPIterator model = tcpTask.ipIterator();
		List<AddressModel> ipList = model.getIPList();
		
		taskEle.addAttribute("name", tcpTask.getName())
				.addAttribute("proType", String.valueOf(tcpTask.getProType().getValue()))
				.addAttribute("dataType", String.valueOf(tcpTask.getDataType().getValue()))
				.addAttribute("localIp", ipList.get(0).getLocalIp())
				.addAttribute("tcpIp", ipList.get(0).getServerIP())
				.addAttribute("localIp2", ipList.get(1).getLocalIp())
				.addAttribute("tcpIp2", ipList.get(1).getServerIP())
				.addAttribute("localIp3", ipList.get(2).getLocalIp())
				.addAttribute("tcpIp3", ipList.get(2).getServerIP())
				.addAttribute("localIp4", ipList.get(3).getLocalIp())
				.addAttribute("tcpIp4", ipList.get(3).getServerIP())
				.addAttribute("tcpPort", tcpTask.getPort())
				.addAttribute("tcpUserName", tcpTask.getTcpUserName())
				.addAttribute("tcpPwd", tcpTask.getTcpPwd())
				.addAttribute("tcpMkdRequest", tcpTask.getTcpMkdRequest())
				.addAttribute("timeout", tcpTask.getTimeOut())
				.addAttribute("status", String.valueOf(Status.STOP.getValue()))
				.addAttribute("jdbcDriver", tcpTask.getJDBCDriver())
				.addAttribute("jdbcUrl", tcpTask.getJDBCUrl())
				.addAttribute("jdbcTable",tcpTask.getDBTable())
				.addAttribute("dbUser", tcpTask.getDBUser())
				.addAttribute("dbPwd", tcpTask.getDBPwd())
				.addAttribute("dbUpdateStatus", String.valueOf(tcpTask.getDBUpdateStatus().getValue()))
				.addAttribute("location", tcpTask.getLocation())
				.addAttribute("fileUpdateStatus", String.valueOf(tcpTask.getFileUpdateStatus().getValue()));
	}

	/**
	 * 加载配置文件
	 * @return
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public static List<TaskNode> load(ProtocolType type) throws Exception  {
		// Replaces the shared document. A missing or unparsable file is overwritten with an empty
		// skeleton, and null is returned instead of an empty list.
		xmlDoc = XmlUtil.xml2Doc(cfgFile) ;
		if(xmlDoc == null) {
			log.error("配置文件" +cfgFile+"读取失败");
			creatTaskFile(cfgFile);
			return null;
		}
		
		log.info("load task.xml xmlDoc : " +xmlDoc.toString());
		Element root = xmlDoc.getRootElement() ;
		Element udpEle = root.element("UDP");
		Element tcpEle = root.element("TCP");
		// A missing section is handled like an unreadable file: the file is reset and null is
		// returned.
		if(null == udpEle || null == tcpEle){
			log.error("配置文件" +cfgFile+"读取失败");
			creatTaskFile(cfgFile);
			return null;
		}
		List<Element> udpTaskList = udpEle.elements("task");
		List<Element> tcpTaskList = tcpEle.elements("task");
		// Both sections empty yields null. If only the other protocol's section has tasks, loading
		// continues and returns an empty list.
		if(!ValidityUtil.isValid(udpTaskList) && !ValidityUtil.isValid(tcpTaskList)){
			log.warn("配置文件" +cfgFile+"任务列表为空");
			return null;
		}
		Element ele;
		
		List<TaskNode> taskNodes = new ArrayList<TaskNode>();
		try {
			// A null type loads both kinds, TCP first and then UDP, each in document order.
			if(type == null || type.getValue() == ProtocolType.TCP.getValue()){
				for (int i = 0; i < tcpTaskList.size(); i++) {
					ele = tcpTaskList.get(i);
					TaskNode task = new TaskNode();
					List<AddressModel> tcpIpList = new ArrayList<AddressModel>();
					// Every attribute read in these loops is required. A missing one makes
					// attributeValue return null, so trim throws, and a non-numeric status or type
					// throws NumberFormatException. Either way the catch below rewrites the whole
					// file.
					task.setName(ele.attributeValue("name").trim());
					task.setProType(Integer.parseInt(ele.attributeValue("proType").trim()));
					task.setDataType(Integer.parseInt(ele.attributeValue("dataType").trim()));
					tcpIpList.add(new AddressModel( ele.attributeValue("localIp").trim(), ele.attributeValue("tcpIp").trim()));
					tcpIpList.add(new AddressModel( ele.attributeValue("localIp2").trim(), ele.attributeValue("tcpIp2").trim()));
					tcpIpList.add(new AddressModel( ele.attributeValue("localIp3").trim(), ele.attributeValue("tcpIp3").trim()));
					tcpIpList.add(new AddressModel( ele.attributeValue("localIp4").trim(), ele.attributeValue("tcpIp4").trim()));
					// The reconnect count is passed as a string and is 2, the EzSRUserConfig
					// default, when its init has not run.
					task.initIpIterator(new IPIterator(String.valueOf(EzSRUserConfig.getInstance().getReconnectTimes()),tcpIpList));
					task.setPort(ele.attributeValue("tcpPort").trim());
					task.setTcpUserName(ele.attributeValue("tcpUserName").trim());
					task.setTcpPwd(ele.attributeValue("tcpPwd").trim());
					task.setTcpMkdRequest(ele.attributeValue("tcpMkdRequest").trim());
					task.setTimeOut(ele.attributeValue("timeout").trim());
					task.setStatus(Integer.parseInt(ele.attributeValue("status").trim()));
					task.setJDBCDriver(ele.attributeValue("jdbcDriver").trim());
					task.setJDBCUrl(ele.attributeValue("jdbcUrl").trim());
					task.setDBTable(ele.attributeValue("jdbcTable").trim());
					task.setDBUser(ele.attributeValue("dbUser").trim());
					task.setDBPwd(ele.attributeValue("dbPwd").trim());
					task.setDBUpdateStatus(Integer.parseInt(ele.attributeValue("dbUpdateStatus").trim()));
					task.setLocation(ele.attributeValue("location").trim());
				    task.setFileUpdateStatus(Integer.parseInt(ele.attributeValue("fileUpdateStatus").trim()));
				    taskNodes.add(task);
				}
			}
			if(type == null || type.getValue() == ProtocolType.UDP.getValue()){
				for (int i = 0; i < udpTaskList.size(); i++) {
					ele = udpTaskList.get(i);
					TaskNode task = new TaskNode();
					List<AddressModel> ipList = new ArrayList<AddressModel>();
					task.setName(ele.attributeValue("name").trim());
					task.setCommunicateType(Integer.parseInt(ele.attributeValue("communicateType").trim()));
					task.setProType(Integer.parseInt(ele.attributeValue("proType").trim()));
				    task.setDataType(Integer.parseInt(ele.attributeValue("dataType").trim()));
				    AddressModel udpAddressModel1 = new AddressModel();
				    udpAddressModel1.setServerIP( ele.attributeValue("ip").trim());
					udpAddressModel1.setLocalIp(ele.attributeValue("host").trim());
				    ipList.add(udpAddressModel1);
				    AddressModel udpAddressModel2 = new AddressModel();
				    udpAddressModel2.setServerIP(ele.attributeValue("ip2").trim());
					udpAddressModel2.setLocalIp(ele.attributeValue("host2").trim());
				    ipList.add(udpAddressModel2);
				    AddressModel udpAddressModel3 = new AddressModel();
				    udpAddressModel3.setServerIP(ele.attributeValue("ip3").trim());
					udpAddressModel3.setLocalIp(ele.attributeValue("host3").trim());
				    ipList.add(udpAddressModel3);
				    AddressModel udpAddressModel4 = new AddressModel();
				    udpAddressModel4.setServerIP( ele.attributeValue("ip4").trim());
					udpAddressModel4.setLocalIp(ele.attributeValue("host4").trim());
				    ipList.add(udpAddressModel4);
				    task.initIpIterator(new IPIterator(String.valueOf(EzSRUserConfig.getInstance().getReconnectTimes()),ipList));
				    
				    task.setFileUpdateStatus(Integer.parseInt(ele.attributeValue("fileUpdateStatus").trim()));
					task.setDBUpdateStatus(Integer.parseInt(ele.attributeValue("dbUpdateStatus").trim()));
				    task.setLocation(ele.attributeValue("location").trim());
				    task.setPort(ele.attributeValue("port").trim());
				    task.setStatus(Integer.parseInt(ele.attributeValue("status").trim()));
				    task.setTimeOut(ele.attributeValue("timeout").trim());
					task.setJDBCDriver(ele.attributeValue("jdbcDriver").trim());
					task.setJDBCUrl(ele.attributeValue("jdbcUrl").trim());
					task.setDBTable(ele.attributeValue("jdbcTable").trim());
					task.setDBUser(ele.attributeValue("dbUser").trim());
					task.setDBPwd(ele.attributeValue("dbPwd").trim());
					task.setTimeoutReconnect(Integer.parseInt(ele.attributeValue("timeoutReconnect").trim()));
				    taskNodes.add(task);
				}
			}
		} catch (Exception e)  {
			// One malformed task causes every task, valid ones included, to be dropped: the file
			// is rewritten as an empty skeleton and null is returned.
			log.error("配置文件" +cfgFile+"加载异常！清空配置文件内容！",e);
			creatTaskFile(cfgFile);
			return null;
		}
		
		return taskNodes;
		
	}

	/**
	 * Overwrites cfgFile with a tasks root holding empty UDP and TCP sections, then reloads it
	 * into xmlDoc. FileWriter does not create the cfg directory, so it must already exist.
	 */
	private static void creatTaskFile(String cfgFile) throws IOException {
		Document document = DocumentHelper.createDocument();
		Element configEle = document.addElement("tasks");
		configEle.addElement("UDP");
		configEle.addElement("TCP");
        XMLWriter writer = new  XMLWriter(new FileWriter(new File(cfgFile)));
        writer.write(document);
        writer.close();
        xml2Doc(cfgFile);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void xml2Doc(String cfgFile) throws IOException {
		xmlDoc = XmlUtil.xml2Doc(cfgFile) ;
		if(null == xmlDoc){
			log.debug("create file name = "+cfgFile);
			creatTaskFile(cfgFile);
		}else{
			Element root = xmlDoc.getRootElement() ;
			Element udpEle = root.element("UDP");
			List<Element> udpTaskEles = udpEle.elements();
			//删除节点
			udpTaskEles.removeAll(udpTaskEles);
			Element tcpEle = root.element("TCP");
			List<Element> tcpTaskEles = tcpEle.elements();
			tcpTaskEles.removeAll(tcpTaskEles);
		}
	}
	
	/**
	 * 加载行情请求协议配置文件
	 * @return<id,MarketDataRequest>
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,MarketDataRequest> loadMkd() {
		// Builds a map keyed by trimmed id, so a later securityType with the same id replaces an
		// earlier one. Returns null when the file is unreadable or has no securityType elements.
		// Missing attributes or non-integer offset or incInterval throw to the caller, because
		// unlike load this method catches nothing and rewrites no file. It leaves xmlDoc
		// untouched.
		Document marketDataRequestDoc  = XmlUtil.xml2Doc(cfgMarketDataRequest) ;
		if(marketDataRequestDoc == null) {
			return null;
		}
		log.info("load marketDataRequest.xml xmlDoc : " +marketDataRequestDoc.toString());
		Element root  = marketDataRequestDoc.getRootElement() ;
		List<Element> mkdTypeList = root.elements("securityType");
		if(!ValidityUtil.isValid(mkdTypeList)){
			log.warn("配置文件" +cfgMarketDataRequest+"行情订阅列表为空");
			return null;
		}
		Element ele;
		
		Map<String,MarketDataRequest> requestMap = new HashMap<String,MarketDataRequest> ();
		for (int i = 0; i < mkdTypeList.size(); i++) {
			ele = mkdTypeList.get(i);
			MarketDataRequest request = new MarketDataRequest();
			request.setId( ele.attributeValue("id").trim());
			request.setName(ele.attributeValue("name").trim());
			request.setFileName(ele.attributeValue("fileName").trim());
			request.setFileOffset(Integer.parseInt(ele.attributeValue("offset").trim()));
			request.setFastTemplate(ele.attributeValue("fastTemplate").trim());
			request.setFileTemplate(ele.attributeValue("fileTemplate").trim());
			request.setDbTemplate(ele.attributeValue("dbTemplate").trim());
			request.setIncInterval(Integer.parseInt(ele.attributeValue("incInterval").trim()));
		    requestMap.put(ele.attributeValue("id").trim(), request);
		}
		return requestMap;
	}
	
}
