/*
 * Typed lookup of named settings; load reads them from the given file and reports as a boolean
 * whether it succeeded.
 */
package org.lorrevio.config;

import java.io.File;

/**
 * <p>功能说明: 配置文件访问接口</p>
 */
public interface IConfig {
	
	String getStringValue(String paramName);

	String[] getStringArrayValue(String paramName);

	boolean getBooleanValue(String paramName);

	Long getLongValue(String paramName);

	Double getDoubleValue(String paramName);

	boolean load(File propFile);
}
