/*
 * Two static checks read a received text file line by line and reduce it to a pass/fail boolean.
 * Each logs the problem and returns false when the file is missing or cannot be read. Each opens
 * its own reader and closes it in a finally block.
 */
package sse.ngts.ezsr.plugin.app.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 文件处理类 
 *
 */
public class FileUtil {

	/** 日志对象 */
	private static final Logger log = Logger.getLogger(FileUtil.class);
	
	/**
	 * 处理ETF申赎接收成员表
	 * @param fileName
	 * @return
	 */
	public static boolean processETFRecvFile(String fileName) {
		BufferedReader in = null;
		boolean result = false;
		
		try {
			in = new BufferedReader(new FileReader(fileName));
			
			String contentLine = null;
			
			while((contentLine = in.readLine()) != null)
			{
				// Only the first line containing the marker counts; the verdict is read from the
				// line after it, and the scan then stops.
				int index = contentLine.indexOf("<ETFVldRslt");
				if(index != -1)
				{
					// 获得当前行的下一行
					contentLine = in.readLine();

					// Only an exact "|Y|" gives true; "|N|", any other text, or end of file (null)
					// leaves false, as does a file with no marker at all.
					if( "|Y|".equals(contentLine) ){
						result =  true;
					} else if("|N|".equals(contentLine)) {
						result =  false;
					}
					break;
				}
			}
		} catch (FileNotFoundException e) {
			log.error(fileName + " not found exception");
			result =  false;
		} catch (IOException e) {
			log.error(fileName + "happen io exception");
			result = false;
		} finally {
            try{
                if( in != null )
                {
                    in.close();
                }
            }catch( IOException e ) {
                log.error(fileName + "happen io exception");
            }
            
        }
		return result;
	}
	
	/**
	 * 处理ZRT接收文件
	 * @param fileName
	 * @return
	 */
	public static boolean processZRTRecvFile(String fileName) {
		BufferedReader in = null;
		// Starts true so that an empty file passes; any failing line or error turns it false.
		boolean result = true;
		
		try {
			in = new BufferedReader(new FileReader(fileName));
			String content = null;
			//获取每行的数据
			while((content = in.readLine()) != null){
				//截取订单验证有效范围
				content = content.substring(24).trim();
				// The text after each line's first 24 characters, trimmed, must be "000" in any
				// letter case; 24 characters followed by " 000 " passes, and the first other value
				// stops the scan with false.
				if(!content.equalsIgnoreCase("000")){
					result =  false;
					break;
				}
			}
		} 
		catch (FileNotFoundException e) {
			log.error(fileName + " not found exception");
			result = false;
		}
		catch (IOException e) {
			log.error(fileName + "happen io exception");
			result =  false;
		}
		catch (Exception e) {
			// A line shorter than 24 characters makes substring throw, and that lands here as a
			// format error.
			log.error(fileName + " format is error");
			result =  false;
		}
		finally {
            try{
                if( in != null )
                {
                    in.close();
                }
            }catch( IOException e ) {
                log.error(fileName + "happen io exception");
                // Unlike the ETF check, a failure to close also turns the result false.
                result =  false;
            }
        }
		return result;
	}
}
