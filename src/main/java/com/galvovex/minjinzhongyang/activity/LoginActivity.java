/*
 * Activity whose static fields hold the login state and credentials for the whole process.
 */
package com.galvovex.minjinzhongyang.activity;

import android.app.Activity;

public class LoginActivity extends Activity {

	/** 登录状态与用户信息; 登录页面不在此项目中, 没有代码设置它们 */
	public static boolean isLogin = false;
	public static String userName = null;
	public static String passWord = null;
}
