/*
 * Holds string constants for the XML templates: element names that select a node handler,
 * attribute names those handlers read, and some other tag and message field names. Values must
 * match the template files exactly, since TemplateNodeParser keys its handler map on the node tags
 * and handlers look up attributes by these strings.
 */
package sse.ngts.ezsr.core.template;

public class TemplateTag {
	
	public static final String FILE = "file";
	public static final String DB = "database";
	public static final String INFO = "info";
		
	// Template Tag
	public static final String HEAD = "head";
	public static final String BODY = "body";
	public static final String END = "end";
	public static final String SPLIT_CHAR = "splitChar";
	
	/*
	 * dataNodeConstant
	 */
	public static final String CONSTANT = "constant";
	
	/*
	 * 空节点
	 */
	public static final String EMPTY = "empty";
	
	/*
	 * dataNodeStep
	 */
	public static final String STEP = "step";
	/*
	 * dataNodeFast
	 */
	public static final String FAST = "fast";
	
	/*
	 * dataNodeSequence
	 */
	public static final String SEQUENCE = "sequence";
	/**
	 * Element names for the Time and Merge handlers, registered in TemplateNodeParser alongside
	 * the other node tags.
	 */
	public static final String TIME = "time";
	public static final String MERGE = "merge";
	
	/*
	 * where 
	 */
	public static final String WHERE = "where";
	
	/*
	 * dataNodeBranch
	 */
	public static final String BRANCH = "branch";
	/**
	 * Branch looks up if, condition and result by literal strings and reads else, notEmpty and
	 * moreThan through these constants, so renaming IF, CONDITION or RESULT alone does not change
	 * what Branch matches.
	 */
	public static final String IF = "if";
	public static final String ELSE="else";
	public static final String CONDITION = "condition";
	public static final String RESULT = "result";
	//condition属性notEmpty
	public static final String NOT_EMPTY = "notEmpty";
	//condition属性moreThan
	public static final String MORE_THAN = "moreThan";
	
	/*
	 * Dom4j Tag
	 */
	public static final String BODYLENGTH = "bodylength";
	public static final String TOTNUM_TRADE_REPORTS = "totNumTradeReports";
	public static final String CHECKSUM = "checksum";
	
	
	public static final String MDENTRIES = "MDEntries";
	public static final String NO_MDENTRIES = "NoMDEntries";
	public static final String STREAMID_VAL = "streamIDVal";
	
	public static final String TYPE = "type";
	public static final String STRING_RIGHTSIDE = "CR";
	public static final String STRING_LEFTSIDE = "CL";
	public static final String NUMBER_RIGHTSIDE = "NR";
	public static final String NUMBER_LEFTSIDE = "NL";
	
	public static final String LENGTH = "length";
	public static final String SCALE = "scale";
	/**
	 * Sequence reads name as the FAST sequence to search, and field as the group field to return.
	 */
	public static final String NAME = "name";
	/**
	 * field is the source field for Fast, Sequence and Step; value is read by Constant and Time,
	 * and on Branch's condition element.
	 */
	public static final String FIELD="field";
	public static final String VALUE="value";
	
	/**
	 * Attribute on a condition element holding the number a moreThan branch compares against;
	 * Branch reads it by the literal string.
	 */
	public static final String MORETHAN_VAL="moreThan_val";
	/**
	 * Attribute on a merge element whose value StrBinaryTurn.BinstrToChar turns into the single
	 * separator character.
	 */
	public static final String MERGE_CHAR="mergeChar";
	
	
	public static final String MSG_TYPE_TAG = "msgType";
	public static final String MARKET_MSG_TYPE = "W";
	public static final String STATUS_MSG_TYPE = "h";
	
	/**
	 * Time uses format as the output pattern and tformat as the pattern for parsing its children's
	 * joined text; value equal to sysdate formats the current time instead.
	 */
	public static final String FORMAT="format";
	public static final String TEMP_FORMAT="tformat";
	public static final String SYSDATE="sysdate";
	
	
	public static final String MDTEXT="Mdtext";
	public static final String BCASTTYPE="Bcasttype";
	public static final String SETID="Setid";
	public static final String MDTIME="MDTime";
	
	public static final String TAG="tag";
	/**
	 * Fast, Sequence and Step reformat a found value with decimalFormat through DecimalFormat, and
	 * return defaultVal when the value is null.
	 */
	public static final String DECIMAL_FORMAT="decimalFormat";
	public static final String DEFAULT_VALUE="defaultVal";
	
}
