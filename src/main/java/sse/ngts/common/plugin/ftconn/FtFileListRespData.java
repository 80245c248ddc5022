/*
 * Holds a file-list response body: an 80-byte key data control block, an unsigned 32-bit entry
 * count, then one FtDownFileData record per entry. parse reads that layout into the list, and
 * fillBuffer writes it back in the same order, taking the count from the list size. length()
 * returns the value given to the constructor, not a size computed from the list.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.mina.common.ByteBuffer;

public class FtFileListRespData implements FtNetData
{
	private byte[] keyDatCtrlBlk = new byte[80];
	private int length = 0;
	private List<FtDownFileData> dfDataList = null; 
	
	public FtFileListRespData(int length)
	{
		this.length = length;
		dfDataList = new ArrayList<FtDownFileData> ();
	}
	
	public void fillBuffer(ByteBuffer buffer)
	{
		buffer.put(keyDatCtrlBlk);
		buffer.putInt(dfDataList.size());
		for(FtDownFileData data : dfDataList)
        {
			data.fillBuffer(buffer);
        }
	}
	
	public int length()
	{
		return length;
	}

	public void parse(ByteBuffer in)
	{
		long fileNum = 0;
		// On an empty buffer nothing is read, fileNum stays 0 and the list stays empty.
		if(in.remaining() > 0)
		{
			in.get(keyDatCtrlBlk);
			fileNum = in.getUnsignedInt();
		}
		for(int i = 0; i < fileNum;i++)
		{
			FtDownFileData data = FtDownFileData.parseMsg(in);
			dfDataList.add(data);
		}
	}
	
	public String toString() {
        StringBuffer str = new StringBuffer("FtFileListRespData[");
        str.append(_ls);
        Iterator<FtDownFileData> it = dfDataList.iterator();
        while(it.hasNext())
        {
        	 str.append("\t").append(it.next()).append(_ls);
        }
        str.append("\t]");
        return str.toString();
    }

	public List<FtDownFileData> getDfDataList() {
		return dfDataList;
	}
	
	public void addDownFile(FtDownFileData data)
	{
		dfDataList.add(data);
	}
	
	public byte[] getKeyDatCtrlBlk() {
		return keyDatCtrlBlk;
	}

	public void setKeyDatCtrlBlk(byte[] keyDatCtrlBlk) {
		// Copies at most 80 bytes; a shorter array overwrites only the leading bytes, so a 10-byte
		// input leaves bytes 10 to 79 as they were.
		int length = keyDatCtrlBlk.length < this.keyDatCtrlBlk.length ? keyDatCtrlBlk.length : this.keyDatCtrlBlk.length;
		System.arraycopy(keyDatCtrlBlk, 0, this.keyDatCtrlBlk, 0, length);
	}
}
