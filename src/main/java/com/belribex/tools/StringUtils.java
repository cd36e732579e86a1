/*
 * Whitespace-only text such as "  " counts as empty, just like null.
 */
package com.belribex.tools;

public class StringUtils {
	/** True for null or blank text. */
	public static boolean isNull(String text) {
		return text == null || text.trim().length() == 0;
	}
}
