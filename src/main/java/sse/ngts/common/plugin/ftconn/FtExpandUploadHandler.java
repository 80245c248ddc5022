/*
 * Splits a file upload into packets. wrapStartPkg builds an empty start packet naming the file.
 * wrapContinueEndPkg then drains an FtFileContentData in batches of at most PKG_COUNT packets,
 * each call resuming from the reader's offset. The caller keeps calling with the same reader until
 * a batch comes back empty or ends with an END packet. Only the last packet of the file carries
 * END; every earlier content packet is CONTINUE.
 */
package sse.ngts.common.plugin.ftconn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FtExpandUploadHandler {

    public static final String START = "0";   //报送起始包
    public static final String CONTINUE = "1";  //报送续传包
    public static final String END = "2";  //报送结束包
    public static final String RESP = "1";  //接口需发回文件
    public static final String DISRESP = "0";  //接口不需发回文件
    public static final String RESP_FILE = "2"; //接口需发回文件续传包
    // 一次读取和发送包的个数
    public static final int PKG_COUNT = 5;
    // 初始化文件读取位置
    public static final int INIT_POINT = 0;

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private FtExpandUploadHandler() {
    }

    /**
     * 包装开始包
     * @param file
     * @return
     */
    public static FtExpandUploadReqRspData wrapStartPkg(File file) {

        // The start packet carries no content and both points are zero, so its data length is
        // zero.
        FtExpandUploadReqRspData reqData = new FtExpandUploadReqRspData(0);
        reqData.setFlag(START.getBytes());
        reqData.setStartPoint(INIT_POINT);
        reqData.setEndPoint(INIT_POINT);
        reqData.setFileName(file.getName().getBytes());
        reqData.setFileContent(null);
        reqData.setNeedRespFile(DISRESP.getBytes());

        return reqData;
    }

    /**
     * 包装续传包和结束包
     * @param fileData
     * @param file
     * @param needRespFile
     * @return
     */
    public static List<FtExpandUploadReqRspData> wrapContinueEndPkg(FtFileContentData fileData, File file, String needRespFile) {
    	
        if (fileData == null) {
        	
            return null;
        }

        List<FtExpandUploadReqRspData> datas = new ArrayList<FtExpandUploadReqRspData>();
        
        // Five packets at most per call; a batch is shorter when the file runs out first.
        for(int i = 0; i < PKG_COUNT; i++){
        	
        	if(!fileData.hasLimit()){
        		
        		// Once every byte has been read the list is returned as it stands, possibly empty.
        		return datas;
        	}

            FtExpandUploadReqRspData reqData = new FtExpandUploadReqRspData();
            byte[] fileContent = null;

            // 每个包最多携带 4014 字节的文件内容
            if (fileData.limit() > FtConnConstant.EXPAND_SIGNLE_PACKAGE_LEN) {
                fileContent = fileData.wrap(FtConnConstant.EXPAND_SIGNLE_PACKAGE_LEN);
                reqData.setDatalen(fileContent.length);
                reqData.setFlag(CONTINUE.getBytes());
            } else {
                fileContent = fileData.wrap(fileData.limit());
                reqData.setDatalen(fileContent.length);
                reqData.setFlag(END.getBytes());
            }

            reqData.setNeedRespFile(needRespFile.getBytes());
            // Points are computed after wrap has advanced the reader, so endPoint is inclusive.
            // Example: a 9000-byte file with a 4000-byte limit gives packets covering 0–3999,
            // 4000–7999 and 8000–8999.
            reqData.setStartPoint(fileData.position() - fileContent.length);
            reqData.setEndPoint(fileData.position() - 1);
            reqData.setFileName(file.getName().getBytes());
            reqData.setFileContent(fileContent);
            datas.add(reqData);
        }

        return datas;
    }
}
