/*
 * Network check that passes straight through to HTTPUtils.isOnline.
 */
package com.galvovex.mobile.common;

import android.content.Context;

import com.galvovex.dpsstore.HTTPUtils;

public class InfoHelper {

	/** 是否有可用的网络 */
	public static boolean checkNetWork(Context context) {
		return HTTPUtils.isOnline(context);
	}
}
