/*
 * Download manager screen with two tabs over two lists. The downloaded tab queries
 * DownloadContentProvider for rows with status 3 into a DownloadedAdapter, and the downloading tab
 * shows a DownloadListAdapter created on first use. onClick switches tabs and is also called by
 * onCreate and onNewIntent, which read the "finished" extra: "downloading" opens the downloading
 * tab, and any other value or none opens the downloaded one. Other classes set fileName and
 * filePath through the static accessors, and the context menu's delete item then asks for
 * confirmation. refreshListView and remove post messages to the DownloadHandler.
 */
package com.huawei.dsm.messenger.download;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.io.File;

import unnamed.DownloadCancelListener;
import unnamed.DownloadDeleteListener;
import unnamed.DownloadHandler;
import unnamed.DownloadItemLongClickListener;
import unnamed.DownloadListAdapter;
import unnamed.DownloadManager;
import unnamed.DownloadTask;

public class DownloadManagerActivity extends AppStoreActivity implements
		View.OnClickListener {

	private Button downloadingTab;
	private Button downloadedTab;
	private final int DOWNLOADED_TAB = 0;
	private final int DOWNLOADING_TAB = 1;

	/**
	 * Chooses the tab that initView shows and the list that initData fills first; false, its
	 * default, means the downloaded tab.
	 */
	private boolean downloadingMode;

	private ListView downloadingList;
	private ListView downloadedList;

	private DownloadListAdapter downloadingAdapter;
	private DownloadedAdapter downloadedAdapter;

	public Context mContext;

	private String[] columns = new String[] { DownloadContentProvider.DOWNLOAD_FILENAME,
			DownloadContentProvider.DOWNLOAD_SIZE, DownloadContentProvider.DOWNLOAD_TIME,
			DownloadContentProvider.DOWNLOAD_PATH, DownloadContentProvider.DOWNLOAD_VERSION_CODE,
			DownloadContentProvider.DOWNLOAD_IMGPATH, DownloadContentProvider.DOWNLOAD_STATUS,
			DownloadContentProvider.DOWNLOAD_INSTALL_STATUS, DownloadContentProvider._ID,
			DownloadContentProvider.DOWNLOAD_ICON_ID, DownloadContentProvider.DOWNLOAD_PROGRESS };

	private Handler handler = new DownloadHandler(DownloadManagerActivity.this);

	private String fileName;
	private String filePath;

	// Accessors used by the list listeners and the handler
	public static String setFileName(DownloadManagerActivity activity, String fileName) {
		activity.fileName = fileName;
		return fileName;
	}

	public static DownloadListAdapter getDownloadingAdapter(DownloadManagerActivity activity) {
		return activity.downloadingAdapter;
	}

	public static void loadDownloadedList(DownloadManagerActivity activity, boolean isInit) {
		activity.loadDownloaded(isInit);
	}

	public static ListView getDownloadingList(DownloadManagerActivity activity) {
		return activity.downloadingList;
	}

	public static String setFilePath(DownloadManagerActivity activity, String filePath) {
		activity.filePath = filePath;
		return filePath;
	}

	public static String getFileName(DownloadManagerActivity activity) {
		return activity.fileName;
	}

	public static String getFilePath(DownloadManagerActivity activity) {
		return activity.filePath;
	}

	private void showDownloadedTab() {
		downloadingList.setVisibility(View.GONE);
		downloadedList.setVisibility(View.VISIBLE);
		downloadedTab.setBackgroundResource(R.drawable.upload_tab_select);
		downloadingTab.setBackgroundResource(R.drawable.upload_tab_default);
		downloadedTab.setTextColor(mContext.getResources().getColor(R.color.black));
		downloadingTab.setTextColor(mContext.getResources().getColor(R.color.white));

	}

	private void showDownloadingTab() {
		downloadingList.setVisibility(View.VISIBLE);
		downloadedList.setVisibility(View.GONE);
		downloadedTab.setBackgroundResource(R.drawable.upload_tab_default);
		downloadingTab.setBackgroundResource(R.drawable.upload_tab_select_right);
		downloadedTab.setTextColor(mContext.getResources().getColor(R.color.white));
		downloadingTab.setTextColor(mContext.getResources().getColor(R.color.black));
	}

	/**
	 * With isInit false, downloadedAdapter must already exist, or getCursor throws
	 * NullPointerException; onClick picks isInit from whether the downloaded list has an adapter
	 * yet.
	 */
	private void loadDownloaded(boolean isInit) {
		ContentResolver cr = this.getContentResolver();
		Cursor c;

		Log.i("DownloadManagerActivity", "quering db for finished download tasks");

		// Keeps only rows whose status is 3, newest _id first, with the columns listed in the
		// columns field.
		c = cr.query(DownloadContentProvider.DOWNLOAD_CONTENT_URI, columns, "status = 3", null, "_id desc");
		Log.i("DownloadManagerActivity", "cursor count is " + c.getCount());

		if (isInit) {
			Log.i("DownloadManagerActivity", "new adapter");
			downloadedAdapter = new DownloadedAdapter(this, c);
			downloadedList.setAdapter(downloadedAdapter);
		} else {
			Log.i("DownloadManagerActivity", "change cursor");
			// The previous cursor is closed before the new one is swapped in, so each reload
			// leaves only one open cursor.
			downloadedAdapter.getCursor().close();
			downloadedAdapter.changeCursor(c);
		}
		// Registered again on every load and unregistered when the downloading tab opens, so the
		// delete menu appears only for the downloaded list.
		this.registerForContextMenu(downloadedList);
	}

	public void initData() {
		if (!downloadingMode) {
			loadDownloaded(true);
		} else {
			downloadingAdapter = new DownloadListAdapter(this);
			downloadingList.setAdapter(downloadingAdapter);
		}

	}

	public void initView() {
		setContentView(R.layout.manage_download);
		downloadingList = (ListView) findViewById(R.id.downloading_list);
		downloadedList = (ListView) findViewById(R.id.downloaded_list);
		downloadedTab = (Button) findViewById(R.id.download_done);
		downloadedTab.setOnClickListener(this);
		downloadingTab = (Button) findViewById(R.id.download_ing);
		downloadingTab.setOnClickListener(this);

		if (downloadingMode)
			showDownloadingTab();
		else
			showDownloadedTab();
		downloadedList.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_done:
			// The first selection builds the adapter; later ones requery so that rows finished
			// since then show up.
			if (downloadedList.getAdapter() == null) {
				loadDownloaded(true);
			} else {
				loadDownloaded(false);
			}
			showDownloadedTab();
			break;
		case R.id.download_ing:
			// Built once; later selections only switch visibility.
			if (downloadingList.getAdapter() == null) {
				downloadingAdapter = new DownloadListAdapter(this);
				downloadingList.setAdapter(downloadingAdapter);
			}
			if (downloadedList != null) {
				this.unregisterForContextMenu(downloadedList);
			}
			showDownloadingTab();
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final Context context = this;
		File file = new File(DownloadManager.downloadPath + fileName);
		switch (item.getItemId()) {
		case R.id.downloaded_delete:
			// The confirmation appears only after both fileName and filePath have been set;
			// otherwise the item does nothing. The dialog title shows fileName.
			if (fileName != null && filePath != null) {

				DialogInterface.OnClickListener okListener = new DownloadDeleteListener(this);

				DialogInterface.OnClickListener cancelListener = new DownloadCancelListener(this);

				new AlertDialog.Builder(context)
						.setTitle(getString(R.string.really_delete, fileName))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(android.R.string.ok, okListener)
						.setNegativeButton(android.R.string.cancel, cancelListener).create().show();
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The returned instance is not kept; the context passed is the current screen's or the
		// application's, as DsmApp.getContext chooses.
		DownloadManager.getInstance(DsmApp.getContext());
		mContext = this;
		// initView must come first, because initData and onClick use the lists and buttons it
		// looks up.
		initView();
		initData();

		// Traced with no extra: initData has already called loadDownloaded(true), so
		// onClick(downloadedTab) finds an adapter and calls loadDownloaded(false). That queries a
		// second time and closes the first cursor.
		String finished = getIntent().getStringExtra("finished");
		if (finished != null) {
			if (finished.equals("downloading")) {
				onClick(downloadingTab);
			} else {
				onClick(downloadedTab);
			}
		} else {
			onClick(downloadedTab);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.downloaded_contextmenu, menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed and the adapter released only when a cursor exists; an exception
		// from release is printed and ignored so teardown finishes.
		if (downloadedAdapter != null) {
			if (downloadedAdapter.getCursor() != null) {
				downloadedAdapter.getCursor().close();
				try {
					downloadedAdapter.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same tab choice as in onCreate, for an intent delivered to this existing instance.
		String finished = intent.getStringExtra("finished");
		if (finished != null) {
			if (finished.equals("downloading")) {
				onClick(downloadingTab);
			} else {
				onClick(downloadedTab);
			}
		} else {
			onClick(downloadedTab);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Asks the handler to refresh the downloaded list each time the screen returns to the
		// front.
		refreshListView(downloadedAdapter);
	}

	/**
	 * Sends what 0 for a DownloadListAdapter and what 1 for a DownloadedAdapter, and only if this
	 * activity's matching field is set; null or any other adapter type sends nothing.
	 */
	public void refreshListView(BaseAdapter adapter) {
		if (adapter instanceof DownloadListAdapter) {
			if (downloadingAdapter != null) {
				handler.sendEmptyMessage(0);
			}
		}
		if (adapter instanceof DownloadedAdapter) {
			if (downloadedAdapter != null) {
				handler.sendEmptyMessage(1);
			}
		}

	}

	public void remove(DownloadTask task) {
		// obtainMessage leaves what at 0, the same code refreshListView uses for the downloading
		// list; only obj carries the task.
		Message message = handler.obtainMessage();
		message.obj = task;
		handler.sendMessage(message);
	}
}
