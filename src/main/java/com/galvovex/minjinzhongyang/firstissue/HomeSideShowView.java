/*
 * Parcelable holder of the main and side page state that travels in fragment arguments. Only
 * nowState is written to the parcel and read back, so a restored copy keeps that state. The static
 * startPosition and columnsize are shared across the process and are never parceled.
 */
package com.galvovex.minjinzhongyang.firstissue;

import android.os.Parcel;
import android.os.Parcelable;

/** 本地浮动接口: 记录主页面与侧页面的状态, 随页面参数传递 */
public class HomeSideShowView implements Parcelable {

	public static int startPosition = 0;
	public static int columnsize = 0;

	/** 0: 主页面在前; 1, 2: 左或右侧页面打开 */
	private int nowState = 0;

	public int getNowState() {
		return nowState;
	}

	/** 回到主页面 */
	public void moveToMain(boolean animate) {
		nowState = 0;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(nowState);
	}

	public static final Parcelable.Creator<HomeSideShowView> CREATOR = new Parcelable.Creator<HomeSideShowView>() {
		public HomeSideShowView createFromParcel(Parcel source) {
			HomeSideShowView view = new HomeSideShowView();
			view.nowState = source.readInt();
			return view;
		}

		public HomeSideShowView[] newArray(int size) {
			return new HomeSideShowView[size];
		}
	};
}
