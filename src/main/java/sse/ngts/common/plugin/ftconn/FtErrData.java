/*
 * Collects error-code table entries together with a 2-byte version in memory; unlike the request
 * and response records it has no wire format. reset empties the list but leaves the version as it
 * was.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.ArrayList;
import java.util.List;

public class FtErrData {

    private List<FtRefErrCodTblData> refErrCodTblDataList = new ArrayList<FtRefErrCodTblData>();
    private byte[] version = new byte[2];  //版本号  取值范围由“00”-“99”
    public List<FtRefErrCodTblData> getRefErrCodTblDataList() {
    	
        return refErrCodTblDataList;
    }

    public void addErrCode(FtRefErrCodTblData data) {
    	
        refErrCodTblDataList.add(data);
    }
    
    public void reset(){
    	
    	refErrCodTblDataList.clear();
    }

	public byte[] getVersion() {
		return version;
	}

	public void setVersion(byte[] version) {
        int len = version.length < this.version.length ? version.length :
        		this.version.length;
		System.arraycopy(version, 0, this.version, 0, len);
	}
}
