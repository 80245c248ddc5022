/*
 * Holds reference data as an in-memory list of tasks plus an eight-byte business date, and answers
 * lookups over it. Each task groups file entries under a direction and a transaction code. The
 * lookups compare the stored fixed-width byte fields as trimmed strings, so padding spaces do not
 * affect a match.
 */
package sse.ngts.common.plugin.ftconn;

import java.util.ArrayList;
import java.util.List;

/**
 * 参考数据查询响应的主对象
 *
 */
public class FtRefData {
	//按交易方向，按交易码组织的id号列表
	private List<FtRefTaskTblData> refTaskTblDataList = new ArrayList<FtRefTaskTblData>();
	//业务日期
	private byte[] bizDate = new byte[8];

	public FtRefData() {

	}

	public List<FtRefTaskTblData> getRefTaskTblDataList() {
		return refTaskTblDataList;
	}

	public void addTask(FtRefTaskTblData data) {
		refTaskTblDataList.add(data);
	}

	/**
	 * Clears only the task list; bizDate keeps its last value.
	 */
	public void reset() {
		refTaskTblDataList.clear();
	}

	public byte[] getBizDate() {
		return this.bizDate;
	}

	public void setBizDate(byte[] bizDate) {
		// Copies at most 8 bytes, so a longer input is cut and a shorter one leaves the trailing
		// bytes unchanged.
		int length = bizDate.length < this.bizDate.length ? bizDate.length
				: this.bizDate.length;
		System.arraycopy(bizDate, 0, this.bizDate, 0, length);
	}

	/**
	 * 判断指定交易，方向，类型和文件名是否在参考数据的文件表中
	 * 
	 * @param txnCode
	 * @param direction
	 * @param type
	 * @param fileName
	 * @return true在列表中,false不在列表中
	 */
	public boolean isValid(String txnCode, int direction, int type,
			String fileName) {		
		// Returns true on the first task whose direction and code match and that lists a file with
		// the same type and name. Direction and type are parsed as integers after trimming, e.g. "
		// 1" equals 1, and a non-numeric field throws NumberFormatException.
		for (FtRefTaskTblData task : refTaskTblDataList) {
			// 方向判断
			String dir = new String(task.getDirection()).trim();
			int directionInRef = Integer.parseInt(dir);
			// 交易码判断
			String txnCodInRef = new String(task.getTxnCode()).trim();
			if (direction == directionInRef && txnCode.equals(txnCodInRef)) {
				for (FtRefFileObjData fil : task.getFileList()) {
					String t = new String(fil.getFileType()).trim();
					int typeInRef = Integer.parseInt(t);
					String fileNameInRef = new String(fil.getFileName()).trim();
					if (type == typeInRef && fileName.equals(fileNameInRef)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 根据文件名获取文件参考数据对象
	 * 
	 * @param task
	 *            task对象
	 * @param fileName
	 *            文件名
	 * @return 该文件的参考数据
	 */
	public FtRefFileObjData getFileByName(FtRefTaskTblData task, String fileName) {
		// Searches only the given task's files and returns the first name match, or null when none
		// matches.
		for (FtRefFileObjData fil : task.getFileList()) {
			String fileNameInRef = new String(fil.getFileName()).trim();
			if (fileName.equals(fileNameInRef)) {
				return fil;
			}
		}
		return null;
	}

	/**
	 * 根据文件名获取task对象
	 * 
	 * @param fileName
	 * @return task对象
	 */
	public FtRefTaskTblData getTaskByFileName(String fileName) {	
		// Returns the first task, in list order, that holds a file with this name, even if later
		// tasks hold one too; null when no task does.
		for (FtRefTaskTblData task : refTaskTblDataList) {
			for (FtRefFileObjData fil : task.getFileList()) {
				if (fileName.equals(new String(fil.getFileName()).trim())) {
					return task;
				}
			}
		}
		return null;
	}

}
