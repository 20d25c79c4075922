/*
 * ListView that watches raw touches without consuming them. A press that starts while the list is
 * at its top records the finger's y, and the release compares the pull against 60 dp scaled by
 * screen density. Only one refresh is reported until onRefreshComplete clears the flag.
 */
package com.galvovex.minjinzhongyang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** 下拉刷新的新闻列表: 从列表顶部下拉超过一小段距离再松开, 即通知刷新 */
public class ListViewOfNews extends ListView {

	public interface OnListViewRefreshListener {
		void onRefresh();
	}

	/** 触发刷新的下拉距离(dp) */
	private static final int REFRESH_DISTANCE = 60;

	private OnListViewRefreshListener refreshListener = null;
	private boolean isRefreshing = false;
	/** 按下时的位置; 不是在列表顶部按下时为-1 */
	private float startY = -1;

	public ListViewOfNews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(OnListViewRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新结束, 可以再次下拉刷新 */
	public void onRefreshComplete() {
		isRefreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// An empty list counts as being at the top; otherwise the first item must be showing
			// and not scrolled past the list's upper edge.
			boolean isTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			startY = isTop ? event.getY() : -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP && startY >= 0) {
			// Example: at density 2 the threshold is 120 pixels, so a pull from y 10 to 140
			// triggers a refresh and one to 110 does not.
			if (event.getY() - startY > REFRESH_DISTANCE * getResources().getDisplayMetrics().density && !isRefreshing && refreshListener != null) {
				isRefreshing = true;
				refreshListener.onRefresh();
			}
			// Resetting here means the next gesture must start again from the top before it can
			// count.
			startY = -1;
		}
		// Events always go on to the normal ListView handling, so scrolling and clicks still work.
		return super.dispatchTouchEvent(event);
	}
}
