/*
 * Holds string result codes: "0" for success and negative values for failure cases.
 */
package org.lorrevio.core.constant;

public class ReturnCode {
	public static final String SUCCESS = "0";
	public static final String ERROR = "-1";
	public static final String NO_RECORDS = "-2";
	public static final String ZERO_AFFECTED = "-3";
}
