/*
 * Activity base declaring the callback TabBarView calls with a clicked tab's position.
 */
package com.galvovex.minjinzhongyang.activity;

import android.app.Activity;

public class BaseActivity extends Activity {

	/** 栏目点击的回调, index 为栏目的位置 */
	public interface ColumnCallBack {
		void callBack(int index);
	}
}
