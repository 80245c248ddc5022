/*
 * Decodes a task header of four ints (id, sequence, type and data length) into context attributes.
 * It then replaces DATA with the payload that follows those 16 bytes. Tasks whose type is in the
 * configured filter list are passed to context.next() instead of continuing.
 */
package sse.ngts.ezsr.core.satellite.protocol;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;
import sse.ngts.ezsr.core.satellite.util.ByteArrayBuffer;

public class TaskMessageParser extends AbstractSatelliteMessageParser{
	
	private static final Logger log = Logger.getLogger(TaskMessageParser.class);
	
	public void parseHeader(MessageContext context,
			MessageParams statParams, MessageParams params) {
		
		// Without data there is no header to read, so parsing stops with an exception.
		ByteBuffer in = super.createByteBuffer(context);
		if(in == null){
			throw new IllegalArgumentException("TaskMessageParser-Data must not be null");
		}
		context.setAttribute(MessageProtocolNames.HEADER, SatelliteProtocolNames.TASK);   // 任务一级报文头
		
		// Each getInt consumes 4 bytes: id, then seq, type and length, 16 bytes in all.
		int recvId = in.getInt();
		context.setAttribute(SatelliteProtocolNames.ID, new Integer(recvId));
		
		int recvSeq = in.getInt();
		context.setAttribute(SatelliteProtocolNames.SEQ, new Integer(recvSeq));    
		
		int type = in.getInt();
		context.setAttribute(SatelliteProtocolNames.TYPE, new Integer(type));
		
		// The length read here sizes the payload copied from offset 16.
		int length = in.getInt();  
		context.setAttribute(SatelliteProtocolNames.DATA_LENGTH, new Integer(length));
		
		log.debug(ConfigureParams.getName(params)+" => "+super.toString(context)+
				SatelliteProtocolNames.TYPE+_ls+
				((Integer)context.getAttribute(SatelliteProtocolNames.TYPE)).intValue()+","+
				SatelliteProtocolNames.DATA_LENGTH+_ls+
				((Integer)context.getAttribute(SatelliteProtocolNames.DATA_LENGTH)).intValue());   
		
		// the task header is 16 bytes: id, seq, type, data length
		context.setAttribute(MessageProtocolNames.DATA, 
				ByteArrayBuffer.toByteArray(in.array(), 16, 
						((Integer)context.getAttribute(SatelliteProtocolNames.DATA_LENGTH)).intValue()));    
		
		// Filtering happens after DATA is replaced, so a skipped task still holds its payload.
		if(isFilterType(context, params)){       //过滤任务,此类型的任务被跳过
			context.next();
		}
			
	}
	
	/**
	 * Returns false with no filters or an empty list. contains uses Integer equality, so filters
	 * [3] with type 3 gives true.
	 */
	private boolean isFilterType(MessageContext context,MessageParams params){
		
		List filters = ConfigureParams.getFilters(params);
		if(filters == null || filters.size() == 0){
			return false;
		}
		if(filters.contains((Integer)context.getAttribute(SatelliteProtocolNames.TYPE))){
			return true;
		}else{
			return false;
		}
			
	}
	
	/**
	 * Does nothing for task messages.
	 */
	public void fillBuffer(MessageContext context,
			MessageParams statParams, MessageParams params) {
		
		
		
	}

}
