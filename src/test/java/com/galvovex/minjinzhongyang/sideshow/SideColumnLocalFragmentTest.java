/*
 * Robolectric tests that drive the column screens against a local ColumnServer fed from a
 * tab-separated data file, plus direct tests of ReaderHelper's files and ColumnHelper's table.
 * Each test points ReaderApplication's server addresses at a fresh server, launches screens
 * through ActivityController, and polls with waitUntil. waitUntil alternates real sleeps, which
 * let background downloads finish, with main-looper idling, which delivers their results to the
 * views. The tall-screen qualifier lets the list lay out every row, since a ListView has children
 * only for visible rows and row(position) indexes those children.
 */
package com.galvovex.minjinzhongyang.sideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvovex.minjinzhongyang.R;
import com.galvovex.minjinzhongyang.ReaderApplication;
import com.galvovex.minjinzhongyang.activity.InnerWebView;
import com.galvovex.minjinzhongyang.activity.NewsContentViewActivity;
import com.galvovex.minjinzhongyang.bean.Column;
import com.galvovex.minjinzhongyang.common.FileUtils;
import com.galvovex.minjinzhongyang.common.ReaderHelper;
import com.galvovex.minjinzhongyang.firstissue.HomeSideShowActivity;
import com.galvovex.minjinzhongyang.provider.ColumnHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.ColumnServer;

/** The column screen's jobs from the launcher, against the stand-in column server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SideColumnLocalFragmentTest {

	private Path data;
	private ColumnServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// Working on a temporary copy lets changeServerData rewrite the server's data, while every
		// test still starts from the same original file.
		data = Files.createTempFile("columns", ".txt");
		Files.copy(Paths.get("stubs/columns.txt"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Port 0 is passed and the real port is read back with getPort, so the server address
		// always matches the server.
		server = new ColumnServer(0, data);
		ReaderApplication.columnServer = "http://localhost:" + server.getPort() + "/";
		((ReaderApplication) app).pubServer = ReaderApplication.columnServer + "getImage?name=";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void launcherListsTheTopLevelColumns() throws Exception {
		ListViewOfNewsRows rows = launch(HomeSideShowActivity.class, null);
		waitUntil(() -> rows.names().equals(Arrays.asList("要闻", "本地", "社区服务")));
	}

	@Test
	public void eachRowShowsItsNewestFourArticles() throws Exception {
		List<String> pictures = new ArrayList<String>();
		// Port 0 on loopback lets the system pick a free port for this picture server.
		HttpServer pictureServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every requested URI is recorded and answered with 404 and no body, so the screen's
		// picture requests can be checked without serving any pictures.
		pictureServer.createContext("/", exchange -> {
			pictures.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		pictureServer.start();
		((ReaderApplication) app).pubServer = "http://localhost:" + pictureServer.getAddress().getPort() + "/pic?name=";
		ListViewOfNewsRows rows = launch(HomeSideShowActivity.class, null);
		// Waits for both the fourth title and at least four picture requests, since pictures are
		// fetched separately from the text.
		waitUntil(() -> rows.text(0, R.id.local_column_title4).length() > 0 && pictures.size() >= 4);
		pictureServer.stop(0);
		// The first row shows four articles, from the top down, in the order the server lists
		// them.
		assertEquals(Arrays.asList("要闻六: 冬季志愿服务活动举行", "要闻五: 年度提案征集启动", "要闻四: 新一批委员培训结业", "要闻三: 专题座谈会召开"),
				Arrays.asList(rows.text(0, R.id.local_column_title1), rows.text(0, R.id.local_column_title2), rows.text(0, R.id.local_column_title3),
						rows.text(0, R.id.local_column_title4)));
		assertTrue(rows.text(0, R.id.local_column_time2).length() > 0);
		// The first item's spinner must be hidden once its content has loaded.
		assertEquals(View.GONE, rows.row(0).findViewById(R.id.local_column_progressbar1).getVisibility());
		// The request carries the name, size and column id after the pubServer prefix set above;
		// the list is printed on failure to show what was asked for.
		assertTrue(pictures.toString(), pictures.contains("/pic?name=p106&size=2&columnId=1"));
	}

	@Test
	public void pullingTheListDownShowsTheChangedColumnList() throws Exception {
		ListViewOfNewsRows rows = launch(HomeSideShowActivity.class, null);
		waitUntil(() -> rows.names().size() == 3);
		changeServerData();
		// A 20-pixel pull is expected to stay below ListViewOfNews's 60 dp threshold, so the
		// changed server list must not appear yet.
		rows.drag(20);
		// A real sleep followed by looper idling gives any download wrongly started by the short
		// pull time to finish before the rows are counted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(3, rows.names().size());
		// A 300-pixel pull passes the threshold, and the refreshed list gains the fourth column
		// together with its article.
		rows.drag(300);
		waitUntil(() -> rows.names().contains("文化") && rows.text(3, R.id.local_column_title1).equals("文化: 非遗展开幕"));
	}

	@Test
	public void tappingAnArticleOpensItsPage() throws Exception {
		ListViewOfNewsRows rows = launch(HomeSideShowActivity.class, null);
		waitUntil(() -> rows.text(0, R.id.local_column_title1).length() > 0 && rows.text(1, R.id.local_column_title2).length() > 0);

		// The first row's first item opens the article screen with file id 106.
		rows.row(0).findViewById(R.id.ll_loocal_column_item1).performClick();
		Intent article = shadowOf(rows.activity).getNextStartedActivity();
		assertEquals(NewsContentViewActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(106, article.getIntExtra("theNewsID", 0));
		// Robolectric only records started intents, so the article screen is built from the
		// recorded intent to check that the fetched content is shown.
		Activity content = Robolectric.buildActivity(NewsContentViewActivity.class, article).setup().get();
		waitUntil(() -> textOf(content.findViewById(android.R.id.content)).contains("志愿者走进养老院"));

		// The second row's second item opens InnerWebView with the article's web address instead.
		rows.row(1).findViewById(R.id.ll_loocal_column_item2).performClick();
		Intent web = shadowOf(rows.activity).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost:8080/news/201.html", web.getStringExtra("URL"));
		Activity page = Robolectric.buildActivity(InnerWebView.class, web).setup().get();
		WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost:8080/news/201.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void tappingAColumnHeaderListsItsSubColumns() throws Exception {
		ListViewOfNewsRows rows = launch(HomeSideShowActivity.class, null);
		waitUntil(() -> rows.names().size() == 3);
		rows.row(2).findViewById(R.id.ll_loocal_column_column).performClick();
		Intent column = shadowOf(rows.activity).getNextStartedActivity();
		// The third row's header passes its column id as thisAttID.
		assertEquals(3, column.getIntExtra("thisAttID", 0));

		// The column screen is launched with that same intent and lists the sub-columns of column
		// 3.
		ListViewOfNewsRows subColumns = launch(SideNewsCurrentColumnActivity.class, column);
		waitUntil(() -> subColumns.names().equals(Arrays.asList("办事指南", "便民信息"))
				&& subColumns.text(1, R.id.local_column_title1).equals("便民信息: 周末菜市场营业时间"));
	}

	@Test
	public void comingBackRebuildsTheChangedListOrToastsWhenOffline() throws Exception {
		ListViewOfNewsRows rows = launch(HomeSideShowActivity.class, null);
		waitUntil(() -> rows.text(2, R.id.local_column_title1).length() > 0);
		changeServerData();
		// Pausing and resuming the screen is what fetches and shows the changed column list.
		rows.controller.pause().resume();
		waitUntil(() -> rows.names().contains("文化") && rows.text(3, R.id.local_column_title1).equals("文化: 非遗展开幕"));
		// every column withdrawn on the server: the check reads back an empty list
		Files.write(data, "version\t3\n".getBytes(StandardCharsets.UTF_8));
		((SideColumnLocalFragment) ((FragmentActivity) rows.activity).getSupportFragmentManager().findFragmentById(android.R.id.content))
				.new DownLoadColumnsByVersion(2, 0).run();
		// The first screen is torn down before the server stops and the network goes away.
		rows.controller.pause().stop().destroy();

		// nothing stored for column 3's sub-columns, and no network
		server.stop();
		// With no active network, HTTPUtils.isOnline reports offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch(SideNewsCurrentColumnActivity.class, new Intent().putExtra("thisAttID", 3));
		// Idling delivers the toast the column screen posts when it has neither stored sub-columns
		// nor a network.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void articlePagesFollowLastFileIdWithHasMore() {
		String columnServer = ReaderApplication.columnServer;
		// First page: lastFileId 0 and count 4 store articles_0_1_0, which holds the four newest
		// ids and hasMore true.
		ReaderHelper.columnTextFilesDocGenerate(app, columnServer, 1, 0, 0, 0, 4, 0);
		HashMap<String, Object> first = ReaderHelper.getColumnAtricalsMap(app, 1, 0, 4, FileUtils.getStorePlace(), 0);
		assertEquals(Arrays.asList("106", "105", "104", "103"), fileIds(first));
		assertEquals(true, first.get("hasMore"));

		// The next page starts after 103, the first page's last id, and is stored in its own file
		// articles_0_1_103, so the first page stays intact.
		ReaderHelper.columnTextFilesDocGenerate(app, columnServer, 1, 0, 103, 3, 4, 0);
		HashMap<String, Object> second = ReaderHelper.getColumnAtricalsMap(app, 1, 103, 4, FileUtils.getStorePlace(), 0);
		assertEquals(Arrays.asList("102", "101"), fileIds(second));
		assertEquals(false, second.get("hasMore"));
		// The version comes from the page document, read through optInt.
		assertEquals(1, second.get("version"));
	}

	@Test
	public void columnListIsStoredOnlyWhenItsVersionChanges() throws Exception {
		String columnServer = ReaderApplication.columnServer;
		// Holding 0 against server version 1 stores both copies and returns 0, and the local copy
		// then reads version 1.
		assertEquals(0, ReaderHelper.columnsDocGenerate(app, columnServer, 1, 0, 0));
		assertEquals(1, ReaderHelper.getColumnVersionByType(app, 1, 0));
		// Asking again with version 1 finds no change and returns 1.
		assertEquals(1, ReaderHelper.columnsDocGenerate(app, columnServer, 1, 0, 1));
		changeServerData();
		// After the server moves to version 2, the new list with four columns is stored as the
		// local copy.
		assertEquals(0, ReaderHelper.columnsDocGenerate(app, columnServer, 1, 0, 1));
		assertEquals(4, ReaderHelper.getColumnsByAttId(app, 1, 0).size());
		server.stop();
		// With the server gone the download fails and returns -1, and the stored local copy keeps
		// version 2.
		assertEquals(-1, ReaderHelper.columnsDocGenerate(app, columnServer, 1, 0, 2));
		assertEquals(2, ReaderHelper.getColumnVersionByType(app, 1, 0));
	}

	@Test
	public void columnVersionIsWrittenThenUpdated() {
		ColumnHelper helper = new ColumnHelper(app);
		Column column = new Column(1, "要闻", 0, 0);
		helper.open();
		// A column that was never written selects as null.
		assertNull(helper.select(column));
		helper.updateOrCreate(column, 3);
		assertEquals(3, helper.select(column).getColumnVersion());
		// The second write replaces the row instead of adding another one.
		helper.updateOrCreate(column, 5);
		assertEquals(5, helper.select(column).getColumnVersion());
		helper.close();
	}

	private static List<String> fileIds(HashMap<String, Object> page) {
		List<String> ids = new ArrayList<String>();
		for (HashMap<String, String> article : ReaderHelper.getColumnArticalsList(page))
			ids.add(article.get("fileId"));
		return ids;
	}

	/** The server's column list changes: a new version with one more column, which has one article. */
	private void changeServerData() throws Exception {
		// Raises the version line from 1 to 2 and appends one column line and one article line for
		// it.
		String text = new String(Files.readAllBytes(data), StandardCharsets.UTF_8).replace("version\t1", "version\t2")
				+ "column\t4\t0\t0\t文化\narticle\t401\t4\t2026-12-15 09:00:00\t-\t-\t文化: 非遗展开幕\t展期一个月.\n";
		Files.write(data, text.getBytes(StandardCharsets.UTF_8));
	}

	private ListViewOfNewsRows launch(Class<? extends Activity> type, Intent intent) {
		// setup takes the activity through create, start and resume; a null intent launches it as
		// the launcher does.
		return new ListViewOfNewsRows(Robolectric.buildActivity(type, intent).setup());
	}

	/**
	 * Concatenates the text of every TextView found in the view tree, depth first.
	 */
	private static String textOf(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
			text.append(textOf(((android.view.ViewGroup) view).getChildAt(i)));
		return text.toString();
	}

	/** Idles the main looper until the condition holds, for 20 seconds at most. */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The limit is measured in real time, so a stuck download fails the test after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		do {
			// The real sleep lets background threads progress, and idling then runs whatever they
			// posted to the main thread.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call())
				return;
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}

	/** The launched screen's list rows. */
	private static class ListViewOfNewsRows {
		final ActivityController<? extends Activity> controller;
		final Activity activity;

		ListViewOfNewsRows(ActivityController<? extends Activity> controller) {
			this.controller = controller;
			this.activity = controller.get();
		}

		android.view.ViewGroup list() {
			return (android.view.ViewGroup) activity.findViewById(R.id.main_newslist);
		}

		View row(int position) {
			return list().getChildAt(position);
		}

		String text(int position, int id) {
			// Rows not yet laid out read as "", so conditions polled before the list fills give
			// false instead of throwing.
			return position < list().getChildCount() ? textOf(row(position).findViewById(id)) : "";
		}

		List<String> names() {
			List<String> names = new ArrayList<String>();
			// Each row's image_item_textview holds the column name.
			for (int i = 0; i < list().getChildCount(); i++)
				names.add(text(i, R.id.image_item_textview));
			return names;
		}

		void drag(float distance) {
			// All three events share one down time. The list sees a press at y 10 and a release at
			// 10 plus distance, so ListViewOfNews measures exactly distance pixels of pull from a
			// freshly launched list at its top.
			long time = SystemClock.uptimeMillis();
			list().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
			list().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
			list().dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
		}
	}
}
