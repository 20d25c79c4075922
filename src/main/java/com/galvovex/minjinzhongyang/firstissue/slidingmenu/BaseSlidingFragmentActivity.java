/*
 * FragmentActivity base that owns one SlidingMenu object for its whole lifetime. getSlidingMenu
 * always returns that same instance, and setTouchModeAbove only records the mode it is given.
 */
package com.galvovex.minjinzhongyang.firstissue.slidingmenu;

import android.support.v4.app.FragmentActivity;

/**
 * Plain stand-in for the sliding-menu host: the side menu itself is not part of this project, so
 * nothing slides; it keeps the touch mode that the screens set.
 */
public class BaseSlidingFragmentActivity extends FragmentActivity {

	private final SlidingMenu slidingMenu = new SlidingMenu();

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public static class SlidingMenu {
		/** 0: 只有边缘可滑出菜单, 1: 全屏可滑, 2: 不可滑 */
		private int touchModeAbove = 0;

		public void setTouchModeAbove(int touchModeAbove) {
			this.touchModeAbove = touchModeAbove;
		}
	}
}
