/*
 * Keeps at most one progress dialog. Each call dismisses the previous one, then, when asked to
 * show and some activity is registered, opens an indeterminate dialog on the last-added activity.
 */
package com.galvovex.minjinzhongyang.activity;

import android.app.ProgressDialog;

import com.galvovex.minjinzhongyang.ReaderApplication;

public class AndroidReader {

	private static ProgressDialog progressDialog = null;

	/** 在最前的页面上显示或隐藏带标题的进度框 */
	public static void progressBarDisplay(boolean isShow, String title) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (isShow && !ReaderApplication.activityList.isEmpty()) {
			progressDialog = ProgressDialog.show(ReaderApplication.activityList.getLast(), title, null, true);
		}
	}
}
