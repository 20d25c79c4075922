/*
 * Moves column lists and article pages from the column server into local JSON files and reads them
 * back. Every network fetch goes through download, every file through write and read, and all
 * parsing through parse; each of these returns null instead of throwing. A column list is stored
 * in two copies: the service copy on every successful fetch, and the local copy only when the
 * fetched version differs from the caller's. Screens can therefore read stored lists while
 * offline. Article pages are stored per parent, column and the file id that precedes the page.
 */
package com.galvovex.minjinzhongyang.common;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.galvovex.minjinzhongyang.bean.Column;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 数据层: 从栏目服务器下载栏目列表与文章列表, 存到 FileUtils.getStorePlace() 下的文件, 再从文件读出.
 * 本地栏目列表存于 columns_站点_父栏目, 最近一次下载的服务端栏目列表存于 service_columns_站点_父栏目.
 */
public class ReaderHelper {

	private static final String TAG = "ReaderHelper";

	/** 下载父栏目下的栏目列表; 服务端版本与 version 不同时存为本地栏目并返回0, 相同时返回1, 下载失败返回-1 */
	public static synchronized int columnsDocGenerate(Context context, String server, int siteId, int parentId, int version) {
		String doc = download(server + "getColumns?siteId=" + siteId + "&parentId=" + parentId + "&version=" + version);
		if (doc == null)
			return -1;
		write(context, serviceColumnsName(siteId, parentId), doc);
		if (getServiceColumnVer(context, siteId, parentId) == version)
			return 1;
		write(context, columnsName(siteId, parentId), doc);
		return 0;
	}

	/** 本地栏目列表的版本, 没有时为0 */
	public static int getColumnVersionByType(Context context, int siteId, int parentId) {
		JSONObject doc = read(context, FileUtils.getStorePlace(), columnsName(siteId, parentId));
		// A missing or unparsable local file reads as 0, while the service copy's default is -1,
		// so the two defaults never match each other.
		return doc == null ? 0 : doc.optInt("version");
	}

	/** 最近一次下载的服务端栏目列表的版本, 没有时为-1 */
	public static int getServiceColumnVer(Context context, int siteId, int parentId) {
		JSONObject doc = read(context, FileUtils.getStorePlace(), serviceColumnsName(siteId, parentId));
		return doc == null ? -1 : doc.optInt("version");
	}

	/** 本地栏目列表, 没有时为null */
	public static ArrayList<Column> getColumnsByAttId(Context context, int siteId, int parentId) {
		return toColumns(read(context, FileUtils.getStorePlace(), columnsName(siteId, parentId)));
	}

	/** 最近一次下载的服务端栏目列表, 没有时为null */
	public static ArrayList<Column> getServiceColumns(Context context, int siteId, int parentId) {
		return toColumns(read(context, FileUtils.getStorePlace(), serviceColumnsName(siteId, parentId)));
	}

	private static String columnsName(int siteId, int parentId) {
		return "columns_" + siteId + "_" + parentId;
	}

	private static String serviceColumnsName(int siteId, int parentId) {
		return "service_" + columnsName(siteId, parentId);
	}

	/**
	 * lastFileId is part of the name, so each page of a column gets its own file. For parent 0 and
	 * column 1, the first page is articles_0_1_0 and the page after file 103 is articles_0_1_103.
	 */
	private static String articlesName(int parentId, int columnId, int lastFileId) {
		return "articles_" + parentId + "_" + columnId + "_" + lastFileId;
	}

	private static ArrayList<Column> toColumns(JSONObject doc) {
		if (doc == null)
			return null;
		ArrayList<Column> columns = new ArrayList<Column>();
		JSONArray array = doc.optJSONArray("columns");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject column = array.optJSONObject(i);
			// Every Column takes the version of the whole list document, not a value of its own.
			columns.add(new Column(column.optInt("columnId"), column.optString("columnName"), column.optInt("topNum"), doc.optInt("version")));
		}
		return columns;
	}

	/** 下载栏目下 lastFileId 之后的一页文章(count篇), 存为文件 */
	public static void columnTextFilesDocGenerate(Context context, String server, int columnId, int version, int lastFileId, int rowNumber, int count,
			int parentId) {
		// A null userName leaves the credential parameters off the URL.
		columnTextFilesDocGenerate(context, server, columnId, version, lastFileId, rowNumber, count, parentId, null, null, 0, 0);
	}

	/** 登录用户的文章下载, 带上用户名, 密码, 应用与客户ID */
	public static synchronized void columnTextFilesDocGenerate(Context context, String server, int columnId, int version, int lastFileId, int rowNumber,
			int count, int parentId, String userName, String passWord, int appID, int customerId) {
		String url = server + "getArticles?columnId=" + columnId + "&version=" + version + "&lastFileId=" + lastFileId + "&rowNumber=" + rowNumber
				+ "&count=" + count + "&parentId=" + parentId;
		if (userName != null)
			url += "&userName=" + Uri.encode(userName) + "&passWord=" + Uri.encode(passWord) + "&appId=" + appID + "&customerId=" + customerId;
		String doc = download(url);
		// A failed download leaves any earlier file for this page in place, so the reader still
		// finds the old page.
		if (doc != null)
			write(context, articlesName(parentId, columnId, lastFileId), doc);
	}

	/** 读出下载好的一页文章: version, hasMore 与 list(每篇文章的属性表); 没有时为null */
	public static HashMap<String, Object> getColumnAtricalsMap(Context context, int columnId, int lastFileId, int count, String storePlace, int parentId) {
		JSONObject doc = read(context, storePlace, articlesName(parentId, columnId, lastFileId));
		if (doc == null)
			return null;
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONArray array = doc.optJSONArray("list");
		// At most count articles are read, even when the stored page holds more.
		for (int i = 0; array != null && i < array.length() && i < count; i++) {
			JSONObject article = array.optJSONObject(i);
			HashMap<String, String> artical = new HashMap<String, String>();
			for (Iterator<String> keys = article.keys(); keys.hasNext();) {
				String key = keys.next();
				// optString turns every value into text, so a numeric fileId such as 106 is stored
				// as "106".
				artical.put(key, article.optString(key));
			}
			list.add(artical);
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Missing fields default to 0 and false through optInt and optBoolean.
		map.put("version", doc.optInt("version"));
		map.put("hasMore", doc.optBoolean("hasMore"));
		map.put("list", list);
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String, String>> getColumnArticalsList(HashMap<String, Object> map) {
		// The cast relies on the map having been built by getColumnAtricalsMap, which always
		// stores an ArrayList under "list".
		return map == null ? null : (ArrayList<HashMap<String, String>>) map.get("list");
	}

	public static int getColumnArticalsCount(HashMap<String, Object> map) {
		ArrayList<HashMap<String, String>> list = getColumnArticalsList(map);
		return list == null ? 0 : list.size();
	}

	/** 一篇稿件的内容(title, content, publishtime), 取不到时为null */
	public static JSONObject getArticleContent(String server, int fileId) {
		return parse(download(server + "getArticleContent?fileId=" + fileId));
	}

	private static String download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 seconds, so an unreachable server yields null instead of
			// blocking the calling thread without limit.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				// getInputStream throws an IOException for an error status such as 404, so error
				// responses also end up as null.
				return readText(connection.getInputStream());
			} finally {
				// Disconnecting in finally releases the connection whether reading succeeds or
				// fails.
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, "下载失败: " + url + " " + e);
			return null;
		}
	}

	private static void write(Context context, String name, String doc) {
		File file = new File(new File(context.getFilesDir(), FileUtils.getStorePlace()), name);
		File temp = new File(file.getPath() + ".tmp");
		// The folder under getFilesDir must exist before the temporary file can be opened in it.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(temp);
			try {
				out.write(doc.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// 先写临时文件再改名, 读的一方不会读到写了一半的文件
			temp.renameTo(file);
		} catch (IOException e) {
			Log.e(TAG, "保存失败: " + file + " " + e);
		}
	}

	private static JSONObject read(Context context, String storePlace, String name) {
		try {
			// A missing file raises FileNotFoundException, which is an IOException, so a document
			// that was never stored reads as null.
			return parse(readText(new FileInputStream(new File(new File(context.getFilesDir(), storePlace), name))));
		} catch (IOException e) {
			return null;
		}
	}

	private static JSONObject parse(String doc) {
		try {
			// A null from download or readText passes straight through as null.
			return doc == null ? null : new JSONObject(doc);
		} catch (JSONException e) {
			Log.e(TAG, "无法解析: " + doc);
			return null;
		}
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			// Bytes are decoded only after all of them are collected, so a multi-byte UTF-8
			// character split across two 4096-byte reads is still decoded whole.
			return out.toString("UTF-8");
		} finally {
			// The stream is closed here for every caller, whether reading succeeds or fails.
			in.close();
		}
	}
}
