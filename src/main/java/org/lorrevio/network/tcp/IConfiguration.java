package org.lorrevio.network.tcp;

/**
 * 配置文件体系
 * 
 *
 */
public interface IConfiguration {

	/**
	 * 初始化 读取cmd参数
	 */
	public void init();
	
	/**
	 * 获取字符串参数
	 * 
	 * @param key
	 * @return
	 */
	public String getStrParam(String key);
	
	/**
	 * 获取数组参数
	 * 
	 * @param key
	 * @return
	 */
	public String[] getArrayParam(String key);
	
	/**
	 * 获取数字参数
	 * 
	 * @param key
	 * @return
	 */
	public Integer getIntParam(String key);
}
