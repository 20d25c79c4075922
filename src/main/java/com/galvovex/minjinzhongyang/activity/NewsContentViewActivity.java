/*
 * Builds a scrolling text view, then fetches the article for the theNewsID extra (0 when missing)
 * with an AsyncTask. The download runs off the main thread in doInBackground. onPostExecute runs
 * back on the main thread and shows the title and content separated by a blank line, or the
 * network error text when nothing came back.
 */
package com.galvovex.minjinzhongyang.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovex.minjinzhongyang.R;
import com.galvovex.minjinzhongyang.ReaderApplication;
import com.galvovex.minjinzhongyang.common.ReaderHelper;

import org.json.JSONObject;

/** 新闻详情页: 按 theNewsID 从栏目服务器取稿件并显示 */
public class NewsContentViewActivity extends Activity {

	private TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = new TextView(this);
		contentView.setPadding(24, 24, 24, 24);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(contentView);
		setContentView(scrollView);
		new ArticleTask().execute(getIntent().getIntExtra("theNewsID", 0));
	}

	private class ArticleTask extends AsyncTask<Integer, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Integer... ids) {
			// Reads the static server address at the moment the task runs, so a value set after
			// startup is used.
			return ReaderHelper.getArticleContent(ReaderApplication.columnServer, ids[0]);
		}

		@Override
		protected void onPostExecute(JSONObject article) {
			if (article == null)
				contentView.setText(R.string.network_error);
			else
				contentView.setText(article.optString("title") + "\n\n" + article.optString("content"));
		}
	}
}
