/*
 * Turns a publish time into a relative label by whole elapsed minutes, truncating at each step:
 * 125 minutes gives 125/60 = 2, so "2小时前". A future time gives negative minutes and so "刚刚".
 */
package com.galvovex.minjinzhongyang.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

	/** 把 "yyyy-MM-dd HH:mm:ss" 的发布时间转成相对时间: 刚刚, N分钟前, N小时前, N天前, 三天以上为日期 */
	public static String transRelativeTime(String time) {
		try {
			long minutes = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime()) / 60000;
			if (minutes < 1)
				return "刚刚";
			if (minutes < 60)
				return minutes + "分钟前";
			if (minutes < 24 * 60)
				return minutes / 60 + "小时前";
			if (minutes < 3 * 24 * 60)
				return minutes / (24 * 60) + "天前";
			// For three days or more, shows the first ten characters, the yyyy-MM-dd date.
			return time.substring(0, 10);
		} catch (Exception e) {
			// 无法解析的时间原样显示
			return time;
		}
	}
}
