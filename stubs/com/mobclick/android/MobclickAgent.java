/*
 * Each call only logs one info line, and onEvent ignores its context.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the analytics service's client, which no registry serves: it sends nothing
 * and only logs the calls that the app makes.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, "onEvent " + event + " " + label);
	}
}
