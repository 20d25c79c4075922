/*
 * Application that, when created, reads the column and picture server addresses from string
 * resources and sets up the image loader with its default configuration. Static fields hold
 * settings and the list of open activities for the whole process. Instance fields hold per-app
 * state that other code reaches through the Application object.
 */
package com.galvovex.minjinzhongyang;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;

public class ReaderApplication extends Application {

	public static int siteid = 1;
	/** 栏目服务器地址, 取自设置 R.string.columnServer */
	public static String columnServer = null;
	public static int columnVersion = 0;
	public static int appID = 1;
	public static int CustomerId = 1;
	public static boolean isManualFlush = false;

	/** 打开着的页面, 最后一个在最前 */
	public static final LinkedList<Activity> activityList = new LinkedList<Activity>();

	public boolean isColumnThree = false;
	/** 图片服务器地址, 图片名接在其后 */
	public String pubServer = null;
	public int thisColumnID = 0;
	public String thisColumnName = "";
	public String thisAttName = "";
	public int currentCounter = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		columnServer = getString(R.string.columnServer);
		pubServer = getString(R.string.pubServer);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Removing first keeps each activity in the list once, and moves a re-added one to the end,
	 * which is where AndroidReader looks for the front page.
	 */
	public void addActivity(Activity activity) {
		activityList.remove(activity);
		activityList.add(activity);
	}
}
