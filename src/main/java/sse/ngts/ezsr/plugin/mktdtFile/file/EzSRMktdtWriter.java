/*
 * Writes one security type's market-data file to disk. The constructor builds the output path from
 * the configured directory and a file name taken from the task's MarketDataRequest. It also
 * prepares a MktdtFormatFromTemplate over that type's cached market and status data. Each done
 * call renders the full file and overwrites it in place through a stream kept open between calls,
 * and close releases that stream. A successful write records the file's update time in the params;
 * a failed write raises a host-error event and a UI alarm, then reopens the stream.
 */
package sse.ngts.ezsr.plugin.mktdtFile.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.cache.MarketStatesZone;
import sse.ngts.ezsr.core.cache.MarketZone;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.TaskManager;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.model.MarketDataRequest;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.template.TemplateLoader;

/**
 * <p>功能说明：Mktdt输出接口类</p>
 */
public class EzSRMktdtWriter {

	private static final Logger log = Logger.getLogger(EzSRMktdtWriter.class);

	private MessageParams params;

	private FileOutputStream fos = null;

	private String outputfile;
	private String mktfilename;

	private  MktdtFormatFromTemplate mktdtFormat;
	
	public EzSRMktdtWriter(MessageParams params, String securityType) throws Exception {
		this.params = params;
		this.outputfile = ConfigureParams.getPath(params);
		// Adds a trailing separator so the file name can be appended directly.
		if (!outputfile.endsWith(File.separator)) {
			outputfile = outputfile + File.separator;
		}
		String env = ConfigureParams.getPort(params);
		// If no request is configured for this security type, the next line throws
		// NullPointerException.
		MarketDataRequest request = TaskManager.getInstance().getMktDataReqMap().get(securityType);
		int offset = request.getFileOffset();
		String fileName = request.getFileName();
		// The "@@" in the file name becomes the port plus the offset, zero-padded to the port's
		// width. For example, port "0100" with offset 3 gives 103, padded to "0103". A sum wider
		// than the port stays unpadded, and a non-numeric port makes parseInt throw.
		String temEnv = String.valueOf(Integer.parseInt(env)+offset);
		int envLength = env.length();
		int envTemLength = temEnv.length();
		for(int i=0;i<(envLength-envTemLength);i++){
			temEnv = "0"+temEnv;
		}
		this.mktfilename = fileName.replace("@@", temEnv);
		if (this.mktfilename == null) {
			throw new IllegalArgumentException("mktdt file name not be null");
		}
		this.outputfile += mktfilename;
		// 分配缓存的数据
		CacheZone zone = ConfigureParams.getCacheZone(params);
		String fileDBTemplate = request.getFileTemplate();
		if (fileDBTemplate == null) {
			throw new IllegalArgumentException("fileDBTemplate file name not be null");
		}
		MarketZone marketDataMap = zone.getMarketZone(securityType);
		MarketStatesZone statusZone = zone.getMarketStatesZone(securityType);
		Document template = TemplateLoader.getInstance(fileDBTemplate);
		mktdtFormat = new MktdtFormatFromTemplate(marketDataMap, statusZone, template);
		log.debug("securityType="+securityType+",outputfile="+outputfile+",fileDBTemplate="+fileDBTemplate);
	}
	
	/**
	 * 生成Mktdt文件
	 * 
	 * @throws Exception
	 */
	public void done() throws Exception {
		write(mktdtFormat.formatFromTemplate());
	}

	/**
	 * 向文件写出mktdt格式报文
	 * 
	 * @param result
	 */
	private void write(byte[] result) {
		try {
			// A null result returns before the update time is recorded, as a failed write does.
			if (result == null) {
				return;
			}
			if (fos == null) {
				// Opened lazily on the first write, then reused by every later call.
				fos = new FileOutputStream(outputfile, false);
			}
			// Truncates to the new length and writes from position 0, which replaces the whole
			// content without reopening. A shorter result therefore leaves no stale tail from an
			// earlier, longer file.
			fos.getChannel().truncate(result.length);
			fos.getChannel().position(0);
			fos.write(result);
			// 强制刷写
			fos.flush();
		} catch (Exception e) {
			String errorMsg = "行情数据输出路径(" + outputfile + ")无法读写，请确认路径是否正确且可用";
			log.error(ConfigureParams.getName(params) + " => " + errorMsg, e);
			Map<String,Object> logLevel=new HashMap<String,Object>();
			logLevel.put("type", LogObject.Type.HOST_ERROR);
			
			Event ev = new SimpleEvent(101000005, logLevel , ConfigureParams.getName(params),
					errorMsg);
			ChainServiceImpl.getInstance().getChain().fireEvent(ev);
			Event eve = new SimpleEvent(EzSREID.EID_UI_ALARM, params, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(eve);
			
			// 尝试重新打开一遍输出流
			try {
				// The failed stream is closed first. Reopening with append off empties the file; the
				// next successful write refills it.
				close();
				fos = new FileOutputStream(outputfile, false);
			} catch (FileNotFoundException e1) {
				log.error(ConfigureParams.getName(params) + " => "
						+ "创建行情数据文件输出流错误：" + e1.getMessage(), e1);
			}
			// A failed write records no update time.
			return;
		}
		// 记录更新时间
		ConfigureParams.addUpdateTime(params, mktfilename);
		// Stored as local HH:mm:ss, keyed by the file name rather than the full path.
		ConfigureParams.setTime(params, mktfilename, obtainLocalTime());
	}

	/**
	 * 获取本地格式化时间
	 * 
	 * @return
	 */
	private String obtainLocalTime() {
		DateFormat df = new SimpleDateFormat("HH:mm:ss");
		String loacltime = df.format(Calendar.getInstance().getTime());
		return loacltime;
	}

	/**
	 * 关闭输出流
	 */
	public void close() {
		if (fos != null) {
			try {
				log.debug("outputfile=" + outputfile + " happen to close");
				fos.close();
			} catch (Exception e) {
				log.error(ConfigureParams.getName(params) + " => " + e.getMessage(), e);
			} finally {
				// Cleared even if close throws, so the next write opens a fresh stream.
				fos = null;
			}
		}
	}
	
	public String getOutputfile() {
		return outputfile;
	}
}
