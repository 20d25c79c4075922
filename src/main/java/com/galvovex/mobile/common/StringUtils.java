/*
 * Text check that treats null the same as empty text.
 */
package com.galvovex.mobile.common;

public class StringUtils {

	/** null 或只有空白时为true */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
