/*
 * Holds the string flags "1" and "0" for valid and invalid.
 */
package org.lorrevio.core.constant;

public class Status {
	public static final String VALID = "1";//有效
	public static final String INVALID ="0";//无效
}
