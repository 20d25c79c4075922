/*
 * Shows a parent column's child columns as a list in which each row is one column with up to four
 * article previews. On view creation it reads the parent column id from the fragment arguments and
 * loads list settings from XML. It then runs MyColumnVersionTask, which downloads column data off
 * the main thread and, back on the main thread, builds the list through initllistView. Each row
 * starts one ColumnDataAsyncTask the first time it is bound; the task stores the fetched articles
 * on its Column and refreshes the adapter. Fields such as columns, currentColumn and columnVersion
 * are written by worker threads and by the main thread; the handler and handlerRefreash bring
 * worker results back to the main thread.
 */
package com.galvovex.minjinzhongyang.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.minjinzhongyang.R;
import com.galvovex.minjinzhongyang.ReaderApplication;
import com.galvovex.minjinzhongyang.activity.AndroidReader;
import com.galvovex.minjinzhongyang.activity.BaseActivity;
import com.galvovex.minjinzhongyang.activity.InnerWebView;
import com.galvovex.minjinzhongyang.activity.LoginActivity;
import com.galvovex.minjinzhongyang.activity.NewsContentViewActivity;
import com.galvovex.minjinzhongyang.adapter.DataAdapterFactory;
import com.galvovex.minjinzhongyang.adapter.NewsAdapter;
import com.galvovex.minjinzhongyang.bean.Column;
import com.galvovex.minjinzhongyang.common.DateUtils;
import com.galvovex.minjinzhongyang.common.FileUtils;
import com.galvovex.minjinzhongyang.common.MapUtils;
import com.galvovex.minjinzhongyang.common.ReaderHelper;
import com.galvovex.minjinzhongyang.common.XmlParseUtils;
import com.galvovex.minjinzhongyang.firstissue.HomeSideShowActivity;
import com.galvovex.minjinzhongyang.firstissue.HomeSideShowView;
import com.galvovex.minjinzhongyang.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.minjinzhongyang.provider.ColumnHelper;
import com.galvovex.minjinzhongyang.view.AdvertView;
import com.galvovex.minjinzhongyang.view.FooterView;
import com.galvovex.minjinzhongyang.view.ListViewOfNews;
import com.galvovex.minjinzhongyang.view.TabBarView;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Has two display modes, chosen by the visibility of listView: when it is visible, columns fill
 * the list; otherwise childColumns fill the tab bar, and selecting a tab loads that column's
 * articles.
 */
public class SideColumnLocalFragment extends Fragment {

	private String TAG = "SideLocalServiceFragment";

	private int siteID = 0;

	/**
	 * Remembered selection, which initllistView and initColumnTab use to choose the current column
	 * again after a rebuild.
	 */
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;

	/**
	 * Current column state, set by columnClick and read by the download threads and paging.
	 */
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private String thisColumnName = "";
	/**
	 * Paging cursor for getNextData; columnClick resets both values to 0 so that the next fetch
	 * starts again from the first article.
	 */
	private int thisLastdocID = 0;
	private int thisRowNumber = 0;
	/**
	 * Set from the "hasMore" entry of the last page fetched by getNextData; false when that entry
	 * is missing.
	 */
	private boolean isHashMore = false;
	private Context mContext;
	private ImageView logImageView = null;
	private ListViewOfNews listView = null;
	private LocalColumnAdapter gridAdapter = null;
	private FooterView footerView = null;

	/**
	 * Set only by ColumnsDownThread, and only while the network is up; the handler rebuilds the
	 * list once when it sees this flag and then clears it.
	 */
	private boolean isDownColumns = false;
	private boolean isDownChildColumns = false;
	private View progressView = null;
	private View columnView = null;

	/**
	 * Columns shown as list rows in list mode; replaced as a whole by the version task, onResume
	 * and the download threads.
	 */
	private ArrayList<Column> columns = null;
	/**
	 * Columns shown in the tab bar when listView is not visible; filled only by
	 * DownLoadColumnsByVersion and UpdateColumnsByVersion.
	 */
	private ArrayList<Column> childColumns = null;
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	/**
	 * Version of the current column as last read by getVersionByColumn; the download calls pass it
	 * on as their version argument.
	 */
	private int columnVersion = 0;
	private Toast oToast = null;
	private boolean isCreateDownLoad = false;
	private Activity activity;
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private AdvertView mAdverView = null;

	/**
	 * Parsed "item" entries of R.xml.list_toolbar, parsed once and then reused by GetItemListPara.
	 */
	private ArrayList<HashMap<String, String>> itemsList = null;
	/**
	 * Column count from the toolbar XML for the matching item; stays 4 when no item matches.
	 */
	private int m_ColumnNum = 4;
	/** 内容排列(水平或者竖直排列) */
	private String m_ItemOrizontation = null;

	private ReaderApplication readApp = null;
	private TabBarView mTabBarView = null;
	/**
	 * One flag per row of columns, so that each row fetches its articles only once per list build;
	 * its length is set in initllistView.
	 */
	private boolean[] requestColumnData;
	/** 本地栏目版本号 */
	private int oldVersion = 0;
	/** 服务端栏目版本号 */
	private int newVersion = -1;

	private SharedPreferences readerMsg;

	/**
	 * Top count of the clicked column, copied from Column in columnClick.
	 */
	private int thisColumnTopNum;
	/** 本地浮动接口 */
	private HomeSideShowView myMoveView;

	/**
	 * Static, so other classes can check it: true from onCreateView until onDestroy.
	 */
	public static boolean isLocalTopRunning = false;
	private View view;

	/**
	 * getArguments() must be non-null here, because the "myMoveView" parcelable is read from it at
	 * once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myMoveView = getArguments().getParcelable("myMoveView");
	}

	/**
	 * The order matters: activity and view must be assigned before initView, which reads both, and
	 * initView must run before getParentColumnInfo, which reads readApp. The host activity must be
	 * a BaseSlidingFragmentActivity, or the cast below throws.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();
		((BaseSlidingFragmentActivity) activity).getSlidingMenu().setTouchModeAbove(0);
		view  = inflater.inflate(R.layout.side_column_local, container,false);
		// Resets static flags that the side-show and news screens read, so that those screens no
		// longer count as the active view.
		HomeSideShowView.startPosition = 0;
		HomeSideShowView.columnsize = 0;
		HomeSideShowActivity.isMainView = false;
		HomeSideShowActivity.isDestory = false;
		SideNewsFragment.isNewsView = false;
		isLocalTopRunning = true;

		// 初始化控件
		initView();

		// The site id is copied from a static on the application class; the column queries in this
		// class use this copy.
		siteID = ReaderApplication.siteid;

		getParentColumnInfo();
		GetItemListPara(theParentColumnId);

		// The network type is cached in a static field; setColumnArtical reads it to decide
		// whether images load on a mobile network.
		NewsAdapter.is2Gor3G = NewsAdapter.getNetType(mContext);

		// The first load of columns happens here, off the main thread; the list is built in the
		// task's onPostExecute.
		MyColumnVersionTask verTask = new MyColumnVersionTask();
		verTask.execute();

		return view;
	}

	/**
	 * Analytics pause pairs with the MobclickAgent.onResume call in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
		MobclickAgent.onPause(activity);
		if (oToast != null)
			oToast.cancel();
	}

	/**
	 * Clears the running flag that onCreateView set.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "SideLocalService===onDestroy");
		isLocalTopRunning = false;
	}

	/**
	 * 初始化各控件
	 * */
	private void initView() {
		// Registers the host activity with the application object and opens the "readerMsg"
		// preferences in private mode.
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		mTabBarView = (TabBarView) view.findViewById(R.id.main_column);
		mTabBarView.SetMyMoveView(myMoveView);
		listView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		// Pull-to-refresh reruns the same version task as the first load, and its onPostExecute
		// ends the refresh indicator.
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			public void onRefresh() {
				MyColumnVersionTask verTask = new MyColumnVersionTask();
				verTask.execute();
			}
		});

		// columnView and mTabBarView are found by the same id, so showing the progress view hides
		// the tab bar.
		columnView = view.findViewById(R.id.main_column);
		progressView = view.findViewById(R.id.progressinner);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
	}

	/** 刷新屏显示 */
	private void setProgressBar(boolean doing) {
		// true hides the column area and shows the inner progress view; false does the reverse.
		if (doing) {
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			columnView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}
	}

	/** 获取上一个页面传递进来的栏目信息 */
	@SuppressWarnings("unchecked")
	private void getParentColumnInfo() {
		// In column-three mode the ids come from the "parentColumnId" and "parentColumnName"
		// arguments, read only when the activity has an intent. Otherwise only "thisAttID" is
		// read, with 0 as the default, and theParentColumnName stays "".
		if (readApp.isColumnThree) {
			Intent intent = activity.getIntent();

			if (intent != null) {
				Bundle bundle = getArguments();

				theParentColumnId = bundle.getInt("parentColumnId", 0);
				theParentColumnName = bundle.getString("parentColumnName");

			}
		} else {
			Bundle bundle = getArguments();

			theParentColumnId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : 0;
		}
	}

	/** 初始化列表页面配置信息 */
	private void GetItemListPara(int id) {
		// The XML is parsed only when itemsList is null, so later calls reuse the cached list.
		if (itemsList == null) {
			itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar, "item");
		}
		if (itemsList != null) {
			for (int i = 0; i < itemsList.size(); i++) {
				HashMap<String, String> hm = itemsList.get(i);
				if (hm != null) {
					int nid;
					try {
						// The first item whose "id" equals the given id wins: for an item with id
						// "12" and numColumn "3", a call with 12 sets m_ColumnNum to 3 and stops
						// the loop.
						nid = Integer.parseInt(hm.get("id"));
						if (id == nid) {
							String strNumColumn = hm.get("numColumn");
							m_ColumnNum = Integer.valueOf(strNumColumn);
							m_ItemOrizontation = hm.get("itemOrizontation");
							break;
						}
					} catch (Exception e) {
						// A non-numeric id or numColumn is logged and the loop moves on;
						// m_ColumnNum falls back to 2 only if it is already 0 or less.
						e.printStackTrace();
						if (m_ColumnNum <= 0)
							m_ColumnNum = 2;
					}
				}
			}
		}
	}

	/** 列表展示 */
	private void initllistView() {
		// lastColumnIndex is reset to 0 before the checks below, so with a non-empty list the else
		// branch always runs and row 0 becomes current.
		lastColumnIndex = 0;
		if (columns == null || columns.size() == 0)
			return;
		if (lastColumnID != 0) {
			thisColumnID = lastColumnID;
		} else {
			currentColumn = columns.get(0);
			thisColumnID = currentColumn.getColumnID();
		}

		// Clamps the index to the last entry when it is past the end; because of the reset above
		// this does not happen here.
		if (lastColumnIndex >= columns.size()) {
			thisColumnIndex = columns.size() - 1;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		} else {
			thisColumnIndex = lastColumnIndex;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		}

		// A fresh flag array means every row fetches its articles again after each rebuild.
		requestColumnData = new boolean[columns.size()];
		gridAdapter = new LocalColumnAdapter(mContext, columns, thisColumnIndex);
		gridAdapter.setActivityType("SquaredPage");
		listView.setAdapter(gridAdapter);
		listView.setDivider(null);
	}

	/** 通过栏目查询栏目版本 */
	public synchronized void getVersionByColumn(Column column) {
		// Opens the database, reads the stored version for the column and closes it again; a
		// column with no stored record gives version 0. The result goes into columnVersion, which
		// columnClick reads just after this call.
		if (column == null)
			return;
		columnHelper.open();
		Column columnInfo = columnHelper.select(column);
		if (columnInfo != null)
			columnVersion = columnInfo.getColumnVersion();
		else
			columnVersion = 0;

		columnHelper.close();
	}

	/** 更新栏目版本 */
	public synchronized void updateColumnVersion(Column column, int iVersion) {
		// Called from ColumnDataAsyncTask on a worker thread; being synchronized on the fragment,
		// it cannot run at the same time as getVersionByColumn, so their open/close pairs do not
		// interleave.
		if (column == null)
			return;
		columnHelper.open();
		columnHelper.updateOrCreate(column, iVersion);
		columnHelper.close();
	}

	/** 频道配置 */
	private void initColumnTab() {

		// Keeps the previous tab selection: for example, with thisColumnIndex 5 and only three
		// child columns, the clamp below selects index 2.
		lastColumnIndex = thisColumnIndex;

		if (childColumns == null || childColumns.size() == 0)
			return;

		if (lastColumnID != 0) {
			thisColumnID = lastColumnID;

		} else {
			currentColumn = childColumns.get(0);
			thisColumnID = currentColumn.getColumnID();
		}
		if (lastColumnIndex >= childColumns.size()) {
			thisColumnIndex = childColumns.size() - 1;
			currentColumn = childColumns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		} else {
			thisColumnIndex = lastColumnIndex;
			currentColumn = childColumns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		}

		// With only one child column no tab bar is built; that column's articles load at once.
		if (childColumns.size() == 1) {
			columnClick(childColumns, 0);
		} else {
			mTabBarView.setTabBar(mContext, childColumns, thisColumnIndex, theParentColumnId, myMoveView, new BaseActivity.ColumnCallBack() {

				public void callBack(int index) {
					// While myMoveView reports state 1 or 2, a tab tap moves it back to the main
					// view instead of selecting the tab.
					int now_state = myMoveView.getNowState(); 
					if(now_state == 1||now_state == 2){
						myMoveView.moveToMain(true);
					}else{
						SideColumnLocalFragment.this.columnClick(childColumns, index);
					}
				}
			});
		}

	}

	/** 栏目点击 */
	private void columnClick(ArrayList<Column> columns, int index) {
		// A null list is ignored; index must lie within the list, or get throws.
		if (columns != null) {

			currentColumn = columns.get(index);
			thisColumnID = columns.get(index).getColumnID();
			thisColumnName = columns.get(index).getColumnName();
			thisColumnTopNum = columns.get(index).getColumnTopNum();
			thisColumnIndex = index;

			// The selection is also copied to the application object, so other screens can read
			// it.
			readApp.thisColumnID = thisColumnID;
			readApp.thisColumnName = thisColumnName;

			// A new column starts paging again from the top.
			thisLastdocID = 0;
			thisRowNumber = 0;

			// 编辑进度框信息
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);

			// 发送栏目点击的信息
			String tag = "" + theParentColumnId + "-" + thisColumnIndex;
			// The event tag is the parent id and the tab index joined by "-", for example "12-3"
			// for parent 12 and tab 3.
			MobclickAgent.onEvent(mContext, "columnClick", tag);

			// 获取栏目的版本信息
			getVersionByColumn(currentColumn);

			// 获取文章列表
			Thread thread = new Thread(new DocsDownThread(thisColumnID, columnVersion));
			// The stored version was read on the main thread just above and is handed to the
			// thread, so the download uses the version read before it started.
			thread.start();

		}
	}

	/**
	 * Receives the end messages of the download threads: -2 from DocsDownThread, 1 or -1 from
	 * ColumnsDownThread, and 0 from ColumnsDownThread when no network was found. Every message
	 * first hides the progress display and clears isCreateDownLoad.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			isCreateDownLoad = false;
			// -1 means ColumnsDownThread found no columns after its download; only the progress
			// view is hidden.
			if (msg.what == -1) {
				setProgressBar(false);
				if (listView.getVisibility() == View.INVISIBLE) {
				} else {

				}
			} else {
				// 首次下载与有更多处理方法有所区别
				if (listView.getVisibility() == View.INVISIBLE) {
					// In tab mode, the tab bar is rebuilt only when isDownChildColumns is set;
					// otherwise the progress view is just hidden.
					if (isDownChildColumns) {
						initColumnTab();
						isDownChildColumns = false;
					} else {
						setProgressBar(false);
					}
				} else {

					// 配置好栏目后，初始化列表
					if (isDownColumns) {
						// In list mode, the list is rebuilt only after ColumnsDownThread has set
						// isDownColumns, so the -2 from DocsDownThread changes nothing here.
						initllistView();
						isDownColumns = false;
						setProgressBar(false);
					}
				}
			}
		}
	};

	/**
	 * Receives the end message of DownLoadColumnsByVersion on the main thread.
	 */
	Handler handlerRefreash = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The message's what value carries the column index, but this handler does not read
			// it. It rebuilds the list while the list is visible, or clears and rebuilds the tab
			// bar.
			if (listView.getVisibility() == View.VISIBLE) {
				initllistView();
			} else {
				mTabBarView.clearTabBarView();
				initColumnTab();
			}
		}
	};

	/** 代表文章数据同步的线程 */
	class DocsDownThread implements Runnable {
		/**
		 * The column id and version are captured when the thread is built, so a later change of
		 * selection does not change this download.
		 */
		private int columnID;

		private int columnVersion;

		public DocsDownThread(int columnID, int columnVersion) {
			this.columnID = columnID;

			this.columnVersion = columnVersion;
		}

		public void run() {
			boolean isConnect = InfoHelper.checkNetWork(mContext);
			if (isConnect) {
				// Logged-in users send their credentials and the application-wide column version
				// instead of the captured one; both paths fetch the first 20 articles from the
				// start.
				if (LoginActivity.isLogin) {
					Log.e("KKKKKKKKKKKKKK", "登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, ReaderApplication.columnVersion, 0, 0, 20,
							theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			// Sent even without a network, so that the handler always hides the progress display.
			handler.sendEmptyMessage(-2);
		}
	}

	/** 加载该栏目的文章列表 */
	private void getNextData() {

		// Creates its Handler on the calling thread, so it must be called from the main thread.
		// The worker below downloads the page after thisLastdocID and then posts the stored result
		// as message 0.
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		// 编辑进度框信息
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// Appends the new page to the list kept by DataAdapterFactory under the parent column id
		// and moves the paging cursor. For example, 20 rows held plus 20 new ones gives a counter
		// of 40, thisRowNumber 39, and thisLastdocID set to the fileId of the last new article.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message message) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setProgressBar(false);
				HashMap<String, Object> moreMap = (HashMap<String, Object>) message.obj;
				// "hasMore" passes through String.valueOf, so any value other than "true" in any
				// case counts as false.
				if (moreMap != null && moreMap.containsKey("hasMore"))
					isHashMore = new Boolean(String.valueOf(moreMap.get("hasMore")));
				else
					isHashMore = false;

				// The running list is kept by DataAdapterFactory under the parent column id, not
				// under the current column.
				ArrayList<HashMap<String, String>> currentList = DataAdapterFactory.getDataList(activity, theParentColumnId);

				int moreCounter = ReaderHelper.getColumnArticalsCount(moreMap);

				if (moreCounter > 0) {
					ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticalsList(moreMap);

					if (moreList != null && currentList != null) {
						currentList.addAll(moreList);
						DataAdapterFactory.setDataList(activity, currentList, theParentColumnId);

						DataAdapterFactory.setCurrentCounter(activity, currentList.size());
					}

					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
					// fileId must parse as an integer here, or parseInt throws.
					thisRowNumber = readApp.currentCounter - 1;
					thisLastdocID = Integer.parseInt(moreList.get(moreCounter - 1).get("fileId"));
				}

			}
		};

		// Downloads with the current cursor, then reads the same page back from local storage
		// before sending it to the handler.
		new Thread() {
			public void run() {

				if (LoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, thisColumnID, columnVersion, thisLastdocID,
							thisRowNumber, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, thisColumnID, columnVersion, thisLastdocID,
							thisRowNumber, 20, theParentColumnId);
				}
				HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, thisLastdocID, 20, FileUtils.getStorePlace(),
						theParentColumnId);
				Message message = handler.obtainMessage(0, map);
				handler.sendMessage(message);
			}
		}.start();
	}

	/** 返回主页返回后，重新加载ColumnID */
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		MobclickAgent.onResume(activity);
		// Runs only in list mode; tab mode does nothing on resume.
		if (listView.getVisibility() == View.VISIBLE) {

			columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			// 行内资源库不为空时，根据版本号加载栏目资源
			if (columns != null && columns.size() > 0) {

				// With columns cached locally, the stored version is sent to
				// DownLoadColumnsByVersion, which updates in the background and rebuilds through
				// handlerRefreash.
				int oldVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
				// 请求版本号比内本地资源库版本号高时，更新远程资源
				Thread threadColumns = new Thread(new DownLoadColumnsByVersion(oldVersion, thisColumnIndex));
				threadColumns.start();

			} else {
				// 如果行内数据为空，则联网显示
				setProgressBar(true);
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				if (columns == null || columns.size() == 0) {
					// With no cached columns, a full download starts unless one is marked as
					// running; without a network the progress view is hidden and a toast is shown.
					if (InfoHelper.checkNetWork(mContext)) {
						if (!isCreateDownLoad) {
							Thread threadColumns = new Thread(new ColumnsDownThread());
							threadColumns.start();
						}
					} else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				} else {
					initllistView();
				}
			}
		}
	}

	/** 首次初始化新闻数据地线程 */
	class ColumnsDownThread implements Runnable {
		/**
		 * Stays 0 when no network is found, and the handler treats 0 like 1.
		 */
		int flag = 0;

		public void run() {

			if (InfoHelper.checkNetWork(mContext)) {

				int oldVersion = 0;
				// Version 0 is passed so that the full column list is downloaded for the parent
				// column.
				ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, ReaderApplication.siteid, theParentColumnId, oldVersion);

				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);

				if (columns != null && columns.size() != 0) {
					currentColumn = columns.get(0);
					int columnID = currentColumn.getColumnID();
					columnVersion = 0;
					// 拿到分组的ID去获取文章列表
					if (LoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20,
								theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20, theParentColumnId);
					}
					flag = 1;
				} else {
					flag = -1;
				}
				// Set only in the network branch; the handler rebuilds the list only while this is
				// set.
				isDownColumns = true;
			}
			// Sent on every run, so the handler always hides the progress display.
			handler.sendEmptyMessage(flag);
		}
	}

	// 查询子栏目
	private class MyColumnVersionTask1 extends AsyncTask<Void, Void, Void> {

		/**
		 * Fetches the first 20 articles of the first column with version 0; nothing is done once
		 * the task finishes.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (columns == null || columns.size() == 0) {

			} else {
				currentColumn = columns.get(0);
				int columnID = currentColumn.getColumnID();
				columnVersion = 0;
				// 拿到分组的ID去获取文章列表
				if (LoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20, theParentColumnId,
							LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}

	}

	/** 查询子栏目,请求接口下载栏目异步线程 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Reads the stored version, downloads columns against it, then reads the version the
		 * server reported; all three calls run off the main thread.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID, theParentColumnId);
			ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, siteID, theParentColumnId, oldVersion);
			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID, theParentColumnId);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, so ending the refresh and rebuilding the list
			// are done here.
			listView.onRefreshComplete();
			// Differing versions choose the server's column list, for example stored 3 against
			// server 5; equal versions use the local list. An empty result leaves the current list
			// as it is.
			if (oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(mContext, siteID, theParentColumnId);
			} else {
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			}
			if (null != columns && columns.size() != 0) {
				initllistView();
			}

		}

	}

	/** 查询栏目版本号,异步请求更新 */
	class DownLoadColumnsByVersion implements Runnable {
		/**
		 * Holds the stored column version to compare with, and the tab index to send back to
		 * handlerRefreash.
		 */
		private int version = 0;
		private int index = 0;

		public DownLoadColumnsByVersion(int oldVersion, int index) {
			this.version = oldVersion;
			this.index = index;
		}

		public void run() {

			if (InfoHelper.checkNetWork(mContext)) {

				// The columns are re-read and the message is sent only when the download returns
				// 0; any other result leaves the screen unchanged.
				int newFlag = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, siteID, theParentColumnId, version);

				if (newFlag == 0) {
					if (listView.getVisibility() == View.VISIBLE) {
						columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
					} else {
						childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
						if (childColumns != null)
							Log.e("aoa", "childColumns-------" + childColumns.size());
					}

					// The first article page is fetched for the first entry of columns in both
					// modes, using the fragment's current columnVersion, when columns has one.
					if (columns != null && columns.size() != 0) {
						currentColumn = columns.get(0);
						int columnID = currentColumn.getColumnID();
						// 拿到分组的ID去获取文章列表
						if (LoginActivity.isLogin) {
							ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20,
									theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
						} else {
							ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20, theParentColumnId);
						}
					}
					// Sent only on the 0 path above, so a failed update does not rebuild the list
					// or tab bar.
					handlerRefreash.sendEmptyMessage(index);
				}
			}

		}
	}

	// 更新子栏目
	class UpdateColumnsByVersion {
		/**
		 * Same update as DownLoadColumnsByVersion, but it runs synchronously on the caller's
		 * thread and refreshes only childColumns.
		 */
		private int version = 0;
		private int index = 0;

		public UpdateColumnsByVersion(int oldVersion, int index) {
			this.version = oldVersion;
			this.index = index;
		}

		/**
		 * Makes network calls on the calling thread, so it must not be called from the main
		 * thread.
		 */
		public void update() {

			if (InfoHelper.checkNetWork(mContext)) {

				int newFlag = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, siteID, theParentColumnId, version);

				if (newFlag == 0) {

					childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);

				}
			}
		}
	}

	/** 将子栏目与新闻列表绑定的适配器 */
	public class LocalColumnAdapter extends BaseAdapter {
		/**
		 * Each row is one Column: a header with its name, plus up to four article slots filled
		 * from Column.getArticals(). The adapter uses the list it was given, not a copy.
		 */
		public final String TAG = "LocalGridAdapter";
		protected ArrayList<Column> columnList = new ArrayList<Column>();
		protected Context mContext;
		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		private ImageLoadingListener animateFirstListener;
		private int mCurrentIndex = 0;
		private String activitytype;

		public void setActivityType(String activitytype) {
			this.activitytype = activitytype;
		}

		public LocalColumnAdapter(Context mContext, ArrayList<Column> columnList, int currentIndex) {
			super();
			this.mContext = mContext;
			this.columnList = columnList;
			this.mCurrentIndex = currentIndex;
			this.inflater = LayoutInflater.from(mContext);
			imageLoader = ImageLoader.getInstance();
			animateFirstListener = new AnimateFirstDisplayListener();
			// Network image downloads are blocked when the device is offline at construction time;
			// this is not checked again while the adapter exists.
			imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		}

		public int getCount() {
			if (columnList != null && columnList.size() == 0)
				return 0;
			else {
				return columnList.size();
			}

		}

		public Object getItem(int position) {
			return columnList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's view lookups; one holder is made per inflated row and kept as the row's
		 * tag.
		 */
		private final class ViewHolder {

			TextView title = null;

			ImageView image1 = null;
			ImageView image2 = null;
			ImageView image3 = null;
			ImageView image4 = null;

			TextView time1;
			TextView time2;
			TextView time3;
			TextView time4;

			TextView title1;
			TextView title2;
			TextView title3;
			TextView title4;

			LinearLayout column;
			LinearLayout item1;
			LinearLayout item2;
			LinearLayout item3;
			LinearLayout item4;
			View progressBar1;

		}

		/**
		 * Binds the header first. Rows with articles are filled at once; rows without them show
		 * the progress view and the first two slots until their fetch finishes.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;

			if (view == null) {
				view = inflater.inflate(R.layout.local_column_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) view.findViewById(R.id.image_item_textview);

				viewHolder.image1 = (ImageView) view.findViewById(R.id.image_item_imageview1);
				viewHolder.image2 = (ImageView) view.findViewById(R.id.image_item_imageview2);

				viewHolder.time1 = (TextView) view.findViewById(R.id.local_column_time1);
				viewHolder.time2 = (TextView) view.findViewById(R.id.local_column_time2);

				viewHolder.title1 = (TextView) view.findViewById(R.id.local_column_title1);
				viewHolder.title2 = (TextView) view.findViewById(R.id.local_column_title2);

				viewHolder.image3 = (ImageView) view.findViewById(R.id.image_item_imageview3);
				viewHolder.image4 = (ImageView) view.findViewById(R.id.image_item_imageview4);

				viewHolder.time3 = (TextView) view.findViewById(R.id.local_column_time3);
				viewHolder.title3 = (TextView) view.findViewById(R.id.local_column_title3);

				viewHolder.time4 = (TextView) view.findViewById(R.id.local_column_time4);
				viewHolder.title4 = (TextView) view.findViewById(R.id.local_column_title4);

				viewHolder.column = (LinearLayout) view.findViewById(R.id.ll_loocal_column_column);
				viewHolder.item1 = (LinearLayout) view.findViewById(R.id.ll_loocal_column_item1);
				viewHolder.item2 = (LinearLayout) view.findViewById(R.id.ll_loocal_column_item2);
				viewHolder.item3 = (LinearLayout) view.findViewById(R.id.ll_loocal_column_item3);
				viewHolder.item4 = (LinearLayout) view.findViewById(R.id.ll_loocal_column_item4);
				
				viewHolder.progressBar1 = view.findViewById(R.id.local_column_progressbar1);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			final Column column = columnList.get(position);
			setColumn(viewHolder, column);

			// The articles are stored on the Column object by ColumnDataAsyncTask, so the next
			// bind after notifyDataSetChanged takes this branch.
			if (column.getArticals() != null && column.getArticals().size() > 0) {
				setColumnArtical(viewHolder, column);
			} else {
				viewHolder.progressBar1.setVisibility(View.VISIBLE);
				viewHolder.item2.setVisibility(View.VISIBLE);
				viewHolder.item1.setVisibility(View.VISIBLE);
				
				
				// Each row starts its article fetch only once. The flag for its position is set
				// before the task starts, so rebinding the row while the fetch runs does not start
				// it again. The array is allocated with the column list's length each time
				// initllistView builds the list.
				if(!requestColumnData[position]){
					requestColumnData[position] =true ;
				Log.i(TAG,"此处加载数据");
				ColumnDataAsyncTask getListDataTask = new ColumnDataAsyncTask(column,
						0, null);
				getListDataTask.execute();
				}
			}

			return view;
		}

		/**
		 * Fills four slots from the first four articles and hides any slot without an article, so
		 * a recycled row does not show the articles of a previous column.
		 */
		private void setColumnArtical(ViewHolder viewHolder, final Column column) {
			HashMap<String, String> artical1 = null;
			HashMap<String, String> artical2 = null;
			HashMap<String, String> artical3 = null;
			HashMap<String, String> artical4 = null;
			// Each bound is checked separately; for example, two articles fill slots one and two
			// and hide three and four.
			if (column.getArticals().size() > 0) {
				artical1 = column.getArticals().get(0);
			}
			if (column.getArticals().size() > 1) {
				artical2 = column.getArticals().get(1);
			}
			if (column.getArticals().size() > 2) {
				artical3 = column.getArticals().get(2);
			}
			if (column.getArticals().size() > 3) {
				artical4 = column.getArticals().get(3);
			}

			if (artical1 != null) {
				viewHolder.item1.setVisibility(View.VISIBLE);
				// Only slot one hides the progress view, and its time text is set but kept hidden.
				viewHolder.progressBar1.setVisibility(View.GONE);
				// 标题
				viewHolder.title1.setText(artical1.get("title"));
				// 时间
				String publishtimeStr1 = MapUtils.getString(artical1, "publishtime");
				String displayTime1 = DateUtils.transRelativeTime(publishtimeStr1);
				viewHolder.time1.setText(displayTime1);
				viewHolder.time1.setVisibility(View.GONE);

				// 图片
				String imageName = MapUtils.getString(artical1, "imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					String imageUrl = "";

					// Image URL: "&size=2" is appended to the name, the name is prefixed with
					// pubServer unless it already contains "http", then "&columnId=" and the
					// column id are added. A name N in column 15 becomes pubServer + N +
					// "&size=2&columnId=15".
					imageName = imageName + "&size=2";
					viewHolder.image1.setVisibility(View.VISIBLE);
					// When NewsAdapter.isChecked is false, the image always loads; when it is
					// true, only the placeholder is shown on a 2G/3G connection.
					if (!NewsAdapter.isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = readApp.pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						// The placeholder is set before each load, so a recycled row does not show
						// the previous image while the new one loads.
						viewHolder.image1.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl = imageUrl + "&columnId=" + column.getColumnID();
							Log.i(TAG, "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl, viewHolder.image1, null, animateFirstListener);
						}

					} else {
						if (NewsAdapter.is2Gor3G) {
							viewHolder.image1.setImageResource(R.drawable.list_image_default);

						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = readApp.pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewHolder.image1.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl = imageUrl + "&columnId=" + column.getColumnID();
								Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
								imageLoader.displayImage(imageUrl, viewHolder.image1, null, animateFirstListener);
							}
						}
					}
				} else {
					// An article without an image hides its own slot's image view. The same holds
					// in the other three slots.
					viewHolder.image1.setVisibility(View.GONE);
				}
				// The click opens slot 0 of this row's column; slots two to four pass 1 to 3.
				viewHolder.item1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openContentPage(column, 0);
					}
				});

			} else {
				// Hiding the slot clears whatever a recycled row showed there.
				viewHolder.item1.setVisibility(View.GONE);
			}
			if (artical2 != null) {
				viewHolder.item2.setVisibility(View.VISIBLE);

				// 标题
				viewHolder.title2.setText(artical2.get("title"));
				// 时间
				String publishtimeStr2 = MapUtils.getString(artical2, "publishtime");
				String displayTime2 = DateUtils.transRelativeTime(publishtimeStr2);
				// Slots two to four set the time text but never change its visibility, unlike slot
				// one.
				viewHolder.time2.setText(displayTime2);

				// 图片
				String imageName = MapUtils.getString(artical2, "imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					String imageUrl = "";

					imageName = imageName + "&size=2";
					viewHolder.image2.setVisibility(View.VISIBLE);
					if (!NewsAdapter.isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = readApp.pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						viewHolder.image2.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl = imageUrl + "&columnId=" + column.getColumnID();
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl, viewHolder.image2, null, animateFirstListener);
						}

					} else {
						if (NewsAdapter.is2Gor3G) {
							viewHolder.image2.setImageResource(R.drawable.list_image_default);

						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = readApp.pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewHolder.image2.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl = imageUrl + "&columnId=" + column.getColumnID();
								Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
								imageLoader.displayImage(imageUrl, viewHolder.image2, null, animateFirstListener);
							}
						}
					}
				} else {
					viewHolder.image2.setVisibility(View.GONE);
				}
				viewHolder.item2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openContentPage(column, 1);
					}
				});
			} else {
				viewHolder.item2.setVisibility(View.GONE);
			}
			if (artical3 != null) {
				viewHolder.item3.setVisibility(View.VISIBLE);
				// 标题
				viewHolder.title3.setText(artical3.get("title"));
				// 时间
				String publishtimeStr3 = MapUtils.getString(artical3, "publishtime");
				String displayTime3 = DateUtils.transRelativeTime(publishtimeStr3);
				viewHolder.time3.setText(displayTime3);

				// 图片
				String imageName = MapUtils.getString(artical3, "imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					String imageUrl = "";

					imageName = imageName + "&size=2";
					viewHolder.image3.setVisibility(View.VISIBLE);
					if (!NewsAdapter.isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = readApp.pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						viewHolder.image3.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl = imageUrl + "&columnId=" + column.getColumnID();
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl, viewHolder.image3, null, animateFirstListener);
						}

					} else {
						if (NewsAdapter.is2Gor3G) {
							viewHolder.image3.setImageResource(R.drawable.list_image_default);

						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = readApp.pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewHolder.image3.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl = imageUrl + "&columnId=" + column.getColumnID();
								Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
								imageLoader.displayImage(imageUrl, viewHolder.image3, null, animateFirstListener);
							}
						}
					}
				} else {
					viewHolder.image3.setVisibility(View.GONE);
				}
				viewHolder.item3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openContentPage(column, 2);
					}
				});
			} else {
				viewHolder.item3.setVisibility(View.GONE);
			}
			if (artical4 != null) {
				viewHolder.item4.setVisibility(View.VISIBLE);
				// 标题
				viewHolder.title4.setText(artical4.get("title"));
				// 时间
				String publishtimeStr4 = MapUtils.getString(artical4, "publishtime");
				String displayTime4 = DateUtils.transRelativeTime(publishtimeStr4);
				viewHolder.time4.setText(displayTime4);

				// 图片
				String imageName = MapUtils.getString(artical4, "imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					String imageUrl = "";

					imageName = imageName + "&size=2";
					viewHolder.image4.setVisibility(View.VISIBLE);
					if (!NewsAdapter.isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageUrl = readApp.pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						viewHolder.image4.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(imageUrl)) {
							imageUrl = imageUrl + "&columnId=" + column.getColumnID();
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl, viewHolder.image4, null, animateFirstListener);
						}

					} else {
						if (NewsAdapter.is2Gor3G) {
							viewHolder.image4.setImageResource(R.drawable.list_image_default);

						} else {
							if (imageName.indexOf("http") < 0) {
								imageUrl = readApp.pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewHolder.image4.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(imageUrl)) {
								imageUrl = imageUrl + "&columnId=" + column.getColumnID();
								Log.d("LocalGridAdapter", "NewsAdapter imageUrl == " + imageUrl);
								imageLoader.displayImage(imageUrl, viewHolder.image4, null, animateFirstListener);
							}
						}
					}
				} else {
					viewHolder.image4.setVisibility(View.GONE);
				}
				viewHolder.item4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openContentPage(column, 3);
					}
				});
			} else {
				viewHolder.item4.setVisibility(View.GONE);
			}
		}

		/** 进入新闻详情页面 */
		protected void openContentPage(Column column, int position) {

			Log.i(TAG, "点击了新闻");

			// position indexes the column's loaded articles, so the slot must have an article.
			HashMap<String, String> thisMap = column.getArticals().get(position);
			String url = MapUtils.getString(thisMap, "contentUrl");
			// A null URL, one of 5 characters or fewer, or one containing "getArticleContent"
			// opens the native article screen; any other URL opens in the in-app web view.
			if (url == null || url.length() <= 5 || url.contains("getArticleContent")) {
				Log.i(TAG, "此新闻稿件中没有视频信息");

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");
				bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));

				Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + MapUtils.getString(thisMap, "imageUrl"));
				bundle.putString("columnId", "&columnId=" + column.getColumnID());
				String extproperty = MapUtils.getString(thisMap, "extproperty");
				if (extproperty != null && !StringUtils.isBlank(extproperty) && extproperty.contains("integral")) {
				}

				bundle.putBoolean("isScore", false);
				bundle.putBoolean("isSearchResult", false);

				// totalCounter and currentID tell the article screen how many articles this column
				// has loaded and which one was tapped.
				bundle.putInt("totalCounter", column.getArticals().size());

				bundle.putInt("currentID", position);
				bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
				bundle.putInt("thisParentColumnId", theParentColumnId);
				bundle.putString("thisParentColumnName", column.getColumnName());
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				// Started with request code 201 on the host activity, so the result goes to the
				// activity, not to this fragment.
				activity.startActivityForResult(intent, 201);
			} else {
				if (url.startsWith("HTTP://"))
					url = "http" + url.substring(4);
				else if (url.startsWith("HTTPS://"))
					url = "https" + url.substring(5);
				Intent intent = new Intent(activity, InnerWebView.class);
				intent.putExtra("URL", url);
				Bundle bundle = new Bundle();
				// shareUrl keeps the unchanged contentUrl, while "URL" gets the lower-cased one.
				bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
				bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
				bundle.putString("title", MapUtils.getString(thisMap, "title"));
				// CLEAR_TOP and NO_HISTORY keep the web view off the back stack once the user
				// leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				// A missing handler for the intent is logged instead of crashing.
				try {
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				} catch (ActivityNotFoundException ex) {
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			}

		}

		/**
		 * Tapping a row's header opens that column's own list screen.
		 */
		private void setColumn(ViewHolder viewHolder, final Column column) {
			viewHolder.title.setText(column.getColumnName());
			viewHolder.column.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					Bundle bdl = new Bundle();
					// The column id is passed as "thisAttID", the key that getParentColumnInfo
					// reads outside column-three mode.
					bdl.putInt("thisAttID", column.getColumnID());
					bdl.putInt("theParentColumnID", theParentColumnId);
					bdl.putString("theParentColumnName", theParentColumnName);
					bdl.putString("theCurrentColumnName", column.getColumnName());
					bdl.putParcelable("myMoveView", myMoveView);
					it.putExtras(bdl);
					it.setClass(activity.getBaseContext(), SideNewsCurrentColumnActivity.class);
					// thisAttName is the tapped row's column name.
					readApp.thisAttName = column.getColumnName();
					startActivity(it);
				}
			});
		}
	}

	/**
	 * Fades an image in the first time it loads in this process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the record of images already shown is shared by every adapter and lasts for
		 * the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			// Images that failed to load or were shown before are not animated and are not
			// recorded.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * @des 异步加载对应的栏目下的新闻及其他数据.
	 */

	class ColumnDataAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Loads the first 20 articles of one column off the main thread and stores them on that
		 * Column, so the row can be bound again with content.
		 */
		int columnId;
		Handler updateView = null;
		Column column;
		boolean isTrue;

		/**
		 * Only the column argument is kept for the download; the handler and the flag are stored
		 * but not read in this class.
		 */
		public ColumnDataAsyncTask(Column column, int action, Handler hander) {
			this.updateView = hander;
			this.column = column;
			isTrue = false;

		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
		}

		@Override
		protected Void doInBackground(Void... params) {
			{
				// 拿到分组的ID去获取文章列表
				if (LoginActivity.isLogin) {
					// Uses the fragment's current columnVersion, not a version for this column.
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, column.getColumnID(), columnVersion, 0, 0, 20,
							theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, column.getColumnID(), columnVersion, 0, 0, 20,
							theParentColumnId);
				}
				HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, column.getColumnID(), 0, 20, FileUtils.getStorePlace(),
						theParentColumnId);

				// The version from the downloaded page is recorded against the column this task
				// loaded. A missing map records version 0.
				if (map != null)
					updateColumnVersion(column, MapUtils.getInteger(map, "version"));
				else
					updateColumnVersion(column, 0);

				ArrayList<HashMap<String, String>> arr = ReaderHelper.getColumnArticalsList(map);
				// The article list is kept twice: by DataAdapterFactory under the column id, and
				// on the Column object that the adapter reads.
				DataAdapterFactory.setDataList(activity, arr, column.getColumnID());
				column.setArticals(arr);

			}
			return null;
		}

		/**
		 * Refreshes whichever adapter gridAdapter holds when the task ends, so rows bound from
		 * here on show the articles stored above.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// 刷新适配器，界面加载完全
			gridAdapter.notifyDataSetChanged();

			super.onPostExecute(result);
		}
	}

}
