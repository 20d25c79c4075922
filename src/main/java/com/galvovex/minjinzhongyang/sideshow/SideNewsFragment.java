package com.galvovex.minjinzhongyang.sideshow;

import android.support.v4.app.Fragment;

/** 新闻侧页面 */
public class SideNewsFragment extends Fragment {

	/** 新闻侧页面是否在前 */
	public static boolean isNewsView = false;
}
