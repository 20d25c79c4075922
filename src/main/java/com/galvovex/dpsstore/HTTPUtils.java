/*
 * Reports whether an active network exists and is connected; a null active network, as when none
 * exists, counts as offline.
 */
package com.galvovex.dpsstore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HTTPUtils {

	/** 当前网络已连接时返回true */
	public static boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
