/*
 * Reads map values as text or as an int, tolerating a null map.
 */
package com.galvovex.minjinzhongyang.common;

import java.util.Map;

public class MapUtils {

	/** 取出键的值的文字, 没有时为null */
	public static String getString(Map<String, ?> map, String key) {
		Object value = map == null ? null : map.get(key);
		return value == null ? null : String.valueOf(value);
	}

	/** 取出键的整数值, 没有或不是整数时为0 */
	public static int getInteger(Map<String, ?> map, String key) {
		try {
			return Integer.parseInt(getString(map, key));
		} catch (NumberFormatException e) {
			// A missing key passes null to parseInt, which also throws NumberFormatException, so
			// it gives 0 as well.
			return 0;
		}
	}
}
