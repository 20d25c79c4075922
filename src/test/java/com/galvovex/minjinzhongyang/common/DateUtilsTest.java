/*
 * Checks each branch of transRelativeTime with times formatted relative to now: 10 seconds, just
 * over 5 minutes, 3 hours and 2 days. It also checks that an old date is cut to its day and that
 * unparsable text comes back unchanged.
 */
package com.galvovex.minjinzhongyang.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtilsTest {

	private static String ago(long seconds) {
		return DateUtils.transRelativeTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - seconds * 1000)));
	}

	@Test
	public void relativeTimeBranches() {
		assertEquals("刚刚", ago(10));
		assertEquals("5分钟前", ago(5 * 60 + 10));
		assertEquals("3小时前", ago(3 * 3600 + 10));
		assertEquals("2天前", ago(2 * 86400 + 10));
		assertEquals("2020-01-02", DateUtils.transRelativeTime("2020-01-02 08:00:00"));
		assertEquals("昨天", DateUtils.transRelativeTime("昨天"));
	}
}
