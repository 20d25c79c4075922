/*
 * Horizontal bar rebuilt from a column list. setTabBar drops all existing tabs and then adds one
 * text tab per column in list order. It colours the tab at selectedIndex differently, and a
 * clicked tab reports its position to the callback.
 */
package com.galvovex.minjinzhongyang.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.minjinzhongyang.activity.BaseActivity;
import com.galvovex.minjinzhongyang.bean.Column;
import com.galvovex.minjinzhongyang.firstissue.HomeSideShowView;

import java.util.ArrayList;

/** 栏目标签栏: 每个栏目一个标签, 选中的标签另有颜色, 点击时回调其位置 */
public class TabBarView extends LinearLayout {

	private HomeSideShowView myMoveView = null;

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	public void setTabBar(Context context, ArrayList<Column> columns, int selectedIndex, int parentColumnId, HomeSideShowView myMoveView,
			final BaseActivity.ColumnCallBack callBack) {
		this.myMoveView = myMoveView;
		// Clearing first means repeated calls replace the tabs instead of adding to them.
		clearTabBarView();
		for (int i = 0; i < columns.size(); i++) {
			// A final copy of the loop index lets each listener report its own position; for
			// example, the third tab reports 2.
			final int index = i;
			TextView tab = new TextView(context);
			tab.setText(columns.get(i).getColumnName());
			tab.setPadding(20, 12, 20, 12);
			// A selectedIndex outside the list, such as -1, leaves every tab unselected.
			tab.setTextColor(i == selectedIndex ? Color.WHITE : Color.DKGRAY);
			tab.setBackgroundColor(i == selectedIndex ? 0xFFC62828 : 0xFFEEEEEE);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					callBack.callBack(index);
				}
			});
			addView(tab);
		}
	}

	public void clearTabBarView() {
		removeAllViews();
	}
}
