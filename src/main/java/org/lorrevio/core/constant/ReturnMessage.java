/*
 * Holds the user-facing Chinese texts for success, no records and system error.
 */
package org.lorrevio.core.constant;

public class ReturnMessage {
	public static final String SUCCESS = "交易成功";
	public static final String NO_RECORDS ="未找到相关记录";
	public static final String ERROR = "系统异常";	
}
