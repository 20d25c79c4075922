/*
 * Keeps article lists and loaded-item counters in static maps that outlive any single activity.
 * Both are keyed by the activity's class name, so two instances of one screen class share entries.
 * A list key adds the column id, for example "…HomeSideShowActivity-3"; counters are kept per
 * class only. Every method locks the class, so concurrent calls see whole updates.
 */
package com.galvovex.minjinzhongyang.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/** 按页面与栏目保存文章列表, 按页面保存已加载的条数 */
public class DataAdapterFactory {

	private static final HashMap<String, ArrayList<HashMap<String, String>>> dataLists = new HashMap<String, ArrayList<HashMap<String, String>>>();
	private static final HashMap<String, Integer> counters = new HashMap<String, Integer>();

	public static synchronized void setDataList(Activity activity, ArrayList<HashMap<String, String>> dataList, int columnId) {
		dataLists.put(activity.getClass().getName() + "-" + columnId, dataList);
	}

	public static synchronized ArrayList<HashMap<String, String>> getDataList(Activity activity, int columnId) {
		return dataLists.get(activity.getClass().getName() + "-" + columnId);
	}

	public static synchronized void setCurrentCounter(Activity activity, int counter) {
		counters.put(activity.getClass().getName(), counter);
	}

	public static synchronized int getCurrentCounter(Activity activity) {
		Integer counter = counters.get(activity.getClass().getName());
		// A class that was never given a counter reads 0.
		return counter == null ? 0 : counter;
	}
}
