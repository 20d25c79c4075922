/*
 * getNetType returns true only for a mobile connection whose subtype is known and is not LTE,
 * IWLAN or NR. For example, Wi‑Fi or no network gives false, and a UMTS mobile link gives true.
 */
package com.galvovex.minjinzhongyang.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NewsAdapter {

	/** 当前是否为2G/3G网络 */
	public static boolean is2Gor3G = false;
	/** 是否开启了2G/3G下不加载图片 */
	public static boolean isChecked = false;

	/** 当前网络是2G/3G移动网络时返回true */
	public static boolean getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE)
			return false;
		int subtype = info.getSubtype();
		return subtype != TelephonyManager.NETWORK_TYPE_UNKNOWN && subtype != TelephonyManager.NETWORK_TYPE_LTE
				&& subtype != TelephonyManager.NETWORK_TYPE_IWLAN && subtype != TelephonyManager.NETWORK_TYPE_NR;
	}
}
