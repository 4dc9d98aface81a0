package org.lorrevio.core.utils;

/**
 * Conversions of text. The text is trimmed; null, blank or non-numeric text gives false or 0.
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * True for "true" in any case, or for a number above 0.
	 */
	public static boolean toBoolean(String s) {
		if (s == null)
			return false;
		return "true".equalsIgnoreCase(s.trim()) || toDouble(s) > 0;
	}

	/**
	 * Decimal text is cut to its whole part, so "2.5" gives 2.
	 */
	public static int toInt(String s) {
		return (int) toLong(s);
	}

	public static long toLong(String s) {
		if (s == null)
			return 0;
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return (long) toDouble(s);
		}
	}

	public static float toFloat(String s) {
		return (float) toDouble(s);
	}

	public static double toDouble(String s) {
		if (s == null)
			return 0;
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
