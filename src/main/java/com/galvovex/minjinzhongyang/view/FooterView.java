/*
 * Horizontal row with a progress spinner, hidden at first, followed by a text label; callers set
 * the text and switch the spinner's visibility.
 */
package com.galvovex.minjinzhongyang.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 列表底部的 "查看更多": 文字与加载进度 */
public class FooterView extends LinearLayout {

	private final TextView textView;
	private final ProgressBar progressBar;

	public FooterView(Context context) {
		super(context);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(GONE);
		addView(progressBar);
		textView = new TextView(context);
		addView(textView);
	}

	public void setTextView(String text) {
		textView.setText(text);
	}

	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}
}
