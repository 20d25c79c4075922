/*
 * Shows the page given by the URL extra in a full-screen WebView; the plain WebViewClient makes
 * links load inside this view instead of being handed to another app.
 */
package com.galvovex.minjinzhongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 在应用内打开网页稿件 */
public class InnerWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
