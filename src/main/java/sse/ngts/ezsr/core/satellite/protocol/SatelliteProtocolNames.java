/*
 * Context attribute keys and parser names, each carrying the "satellite." prefix, which keeps them
 * apart from the MessageProtocolNames keys such as "data.content".
 */
package sse.ngts.ezsr.core.satellite.protocol;

public interface SatelliteProtocolNames {

	public static final String TAG = "satellite.";

	/**
	 * SUBTASK, TASK and FILE are registry names stored as MESSAGEPARSER values. The rest are
	 * attribute keys, such as TYPE = "satellite.type", which FileMesssageParser reads as an
	 * Integer.
	 */
	public static final String SUBTASK = TAG + "subtask";

	public static final String TASK = TAG + "task";

	public static final String FILE = TAG + "file";

	public static final String ID = TAG + "id";

	public static final String SEQ = TAG + "seq";

	public static final String DATA_LENGTH = TAG + "data.length";

	public static final String MESSAGE_LENGTH = TAG + "message.length";

	public static final String MESSAGE_NUMBER = TAG + "message.number";

	public static final String TYPE = TAG + "type";

	public static final String FILE_NAME = TAG + "file.name";
	
	public static final String FILE_LENGTH = TAG + "file.length";
	
	public static final String FILE_TIME = TAG + "file.time";
	
	public static final String FILE_DATE = TAG + "file.date";

	public static final String DEPRESS_MODE = TAG + "depress.mode";
	
	public static final String ENCRYPT_MODE = TAG + "encrypt.mode";
	
	public static final String WRITE_MODE = TAG + "write.mode";
	
	public static final String FILE_MODE = TAG + "file.mode";
	
	public static final String FILLER = TAG + "filler";

}
