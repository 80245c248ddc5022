/*
 * Handles a file-type message by letting the parent parse its header and then appending the
 * message's data bytes to a named file under the configured path. parseHeader calls the parent's
 * parseHeader first and then writeByte2File. writeByte2File reads the data, file name and type
 * from the context, checks them, writes through the configured RealTimeFileWriter and records the
 * update time. When the write fails, it raises an alarm and a log event instead of throwing,
 * closes the writer and moves the context on.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.constant.EzSRConstant;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.file.RealTimeFileWriter;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

public class FileMesssageParser extends AbstractFileMesssageParser{
	
	private static final Logger log = Logger.getLogger(FileMesssageParser.class);

	/**
	 * writeByte2File reads attributes from the context, so it must run after the parent's header
	 * parsing, never before.
	 */
	public void parseHeader(MessageContext context,
			MessageParams statParams, MessageParams params) {
		
		log.debug(ConfigureParams.getName(params) + " => begin:FileMessageParser");
		
		super.parseHeader(context, statParams, params);
		writeByte2File(context, statParams, params);
		
		// Only the local parameter is cleared, so the caller's context object is untouched.
		context = null;
		
	}
	
	private void writeByte2File(MessageContext context,
			MessageParams statParams, MessageParams params){
		
		log.debug(ConfigureParams.getName(params) + " => end: writeByte2File");
		
		// Missing data, an empty file name or an empty path each throw IllegalArgumentException
		// before anything is written.
		byte[] data = (byte[]) context.getAttribute(MessageProtocolNames.DATA);   
		if(data == null){
			throw new IllegalArgumentException("write to file data must not be null");
		}
		String fileName = (String) context.getAttribute(SatelliteProtocolNames.FILE_NAME);  
		if(fileName == null || fileName.equalsIgnoreCase("")){
			throw new IllegalArgumentException("file name must not be null");
		}
		String path = ConfigureParams.getPath(params);     
		if(path == null || path.equalsIgnoreCase("")){
			throw new IllegalArgumentException("file path must not be null");
		}
		// Rejects names whose canonical location falls outside path: with path /data, the name
		// ../x resolves to /x, which lacks the /data/ prefix.
		if(!isInsideDirectory(path, fileName)){
			throw new IllegalArgumentException("file name must resolve inside the file path");
		}
		try {
			String f = path + File.separator + fileName;
			// Taken before the write so that the inform check below sees whether the file was
			// known before this message.
			boolean isExist = ConfigureParams.isFilePathExist(params, fileName);
			((RealTimeFileWriter) ConfigureParams.getWriter(params, fileName)).writeByteToFile(ConfigureParams.getName(params), f, data);
			ConfigureParams.setTime(params, fileName, obtainLocalTime());  
			ConfigureParams.addUpdateTime(params, fileName);			 
			
			// TYPE must be an Integer; if it is absent, unboxing throws NullPointerException.
			if(((Integer)context.getAttribute(SatelliteProtocolNames.TYPE)).intValue() == EzSRConstant.TYPE_INFORM && !isExist){
				processInfom(context, params, f);
			}
		} catch (IOException e) {    
			Event event = new SimpleEvent(EzSREID.EID_UI_ALARM, params, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event);
			
			Map<String, Object> map = new HashMap<String, Object>();   
			map.put("type", LogObject.Type.HOST_ERROR);
			event = new SimpleEvent(101000005, map, ConfigureParams.getName(params), e.getMessage());
			ChainServiceImpl.getInstance().getAsyncChain().fireEvent(event);
			
			try {
				((RealTimeFileWriter) ConfigureParams.getWriter(params, fileName)).close();
			} catch (IOException e1) {
				log.error(e1.getMessage(), e1);
			}   
			context.next();
		}
	}
	
	/**
	 * Compares canonical paths: /data with a.txt gives /data/a.txt, which is accepted. A name such
	 * as "." resolves to /data itself and fails the length test. An IOException counts as outside.
	 */
	private static boolean isInsideDirectory(String directory, String fileName){
		try {
			String base = new File(directory).getCanonicalPath();
			String target = new File(directory, fileName).getCanonicalPath();
			// The trailing separator stops /data2/x from matching base /data; a base that already
			// ends with one, such as a root, is used as is.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix) && target.length() > prefix.length();
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Builds a new SimpleDateFormat per call, because that class is not thread-safe and so must
	 * not be shared.
	 */
	private String obtainLocalTime(){
		DateFormat df = new SimpleDateFormat("HH:mm:ss");
		return df.format(Calendar.getInstance().getTime());
	}
	
	/**
	 * The full file path travels as the event's data on the async chain.
	 */
	private void processInfom(MessageContext context, MessageParams params, String filePath){
		Event event = new SimpleEvent(EzSREID.EID_UI_RIGHT_DOWN_BOX, params, null, null);
		event.setData(filePath);
		ChainServiceImpl.getInstance().getAsyncChain().fireEvent(event);
	}

	/**
	 * Does nothing for file messages.
	 */
	public void fillBuffer(MessageContext context,
			MessageParams statParams, MessageParams params) {
		
	}

}
