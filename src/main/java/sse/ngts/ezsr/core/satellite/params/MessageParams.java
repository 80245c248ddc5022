package sse.ngts.ezsr.core.satellite.params;

import java.math.BigDecimal;

/**
 * Named parameter store passed to sessions and parsers. QuotStatParams and StatesProtocolParams
 * read and write it by plain string keys.
 */
public interface MessageParams {
	/**
	 * 获取指定参数的值
	 * 
	 * @param name
	 *            参数名称
	 * @return 参数值
	 */
	public Object getParameter(String name);	
	/**
	 * 设置指定名称和值的参数
	 * 
	 * @param name
	 *            参数名称
	 * @param value
	 *            参数的值
	 * @return 对象本身
	 */
	public MessageParams setParameter(String name, Object value);

	
	/**
	 * 删除指定名称的参数
	 * 
	 * @param name
	 *            参数名称
	 */
	public boolean removeParamter(String name);

	/**
	 * 获取指定Long类型参数
	 * 
	 * @param name
	 *            参数名称
	 * @param defaultValue
	 *            参数的缺省值
	 * @return
	 */
	public long getLongParameter(String name, long defaultValue);

	/**
	 * 设置指定名称和值的long参数
	 * 
	 * @param name
	 *            参数名称
	 * @param value
	 *            参数的值
	 * @return 对象本身
	 */
	public MessageParams setLongParameter(String name, long value);

	/**
	 * 获取指定Int类型参数
	 * 
	 * @param name
	 *            参数名称
	 * @param defaultValue
	 *            参数的缺省值
	 * @return
	 */
	public int getIntParameter(String name, int defaultValue);

	/**
	 * 设置指定名称和值的Int参数
	 * 
	 * @param name
	 *            参数名称
	 * @param value
	 *            参数的值
	 * @return 对象本身
	 */
	public MessageParams setIntParameter(String name, int value);
	
	/**
	 * Double variant of the typed pair. defaultValue plays the same role as in getLongParameter.
	 */
	public double getDoubleParameter(String name, double defaultValue);
	public MessageParams setDoubleParameter(String name, double value);
	
	/**
	 * 获取指定Boolean类型参数
	 * 
	 * @param name
	 *            参数名称
	 * @param defaultValue
	 *            参数的缺省值
	 * @return
	 */
	public boolean getBooleanParameter(String name, boolean defaultValue);
	public MessageParams setBooleanParameter(String name, boolean value);
	/**
	 * Flag check by key. Unlike getBooleanParameter, it takes no default value.
	 */
	public boolean isParameterTrue(String key);
	public boolean isParameterFalse(String key);
	
	/**
	 * Decimal variant. The caller supplies the value to return when the key yields none.
	 */
	public BigDecimal getBigDecimalParameter(String key,BigDecimal defaultValue);
	public MessageParams setBigDecimalParameter(String key,BigDecimal value);
}
