/*
 * A response body holding a 2-byte count followed by that many 5-byte IDs. parse reads the count
 * unsigned, then adds one String per 5-byte block to pbuList. fillBuffer writes the list back in
 * the same shape, and length reports 2 bytes plus 5 per entry.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.mina.common.ByteBuffer;

public class FtAuthQueryRespData implements FtNetData {
	
	
	private int length = 0;
	private List<String> pbuList = null;
	
	public FtAuthQueryRespData() {
		pbuList = new ArrayList<String>();
	}
	@Override
	public void fillBuffer(ByteBuffer buffer) {
		buffer.putShort((short) pbuList.size());
		for ( String pbu : pbuList )
			buffer.put(pbu.getBytes());
	}

	@Override
	public int length() {
		// Example: 3 IDs give 2 + 3 * 5 = 17.
		return 2 + pbuList.size() * 5;
	}

	@Override
	public void parse(ByteBuffer in) {
		// One array is reused for every ID, because each new String copies its bytes.
		byte[] pbuId = new byte[5];
		int pbuNo = 0;
		// Empty input leaves the count at zero, so the list stays empty.
		if ( in.remaining() > 0 ){
			pbuNo = in.getUnsignedShort();
		}
		
		
		for ( int i=0; i<pbuNo; i++ ){
			in.get(pbuId);
			pbuList.add(new String(pbuId));
		}
	}
	
	@Override
	public String toString(){
		StringBuffer buffer = new StringBuffer("FtAuthQueryRespData[");
		buffer.append(_ls);
		
		Iterator<String> it = pbuList.iterator();
		while (it.hasNext()) {
			buffer.append("\t").append(it.next()).append(",");
		}
		buffer.append("\t]");
		return buffer.toString();
	}
	
	
	public List<String> getPbuList() {
		return pbuList;
	}
	
}
