/*
 * Shows one list row per cursor row of finished downloads. newView inflates the row layout and
 * keeps its child views in a DownloadedItemHolder set as the view's tag, and bindView fills those
 * views from the cursor each time a row is shown or reused. Each column is read through text(), so
 * a missing column or a null value becomes an empty string. Time and size are formatted only when
 * they are all digits and otherwise shown as stored. Other classes set the install receiver
 * through the static accessors; release() unregisters it, and each package it hears about reloads
 * the list through the activity.
 */
package com.huawei.dsm.messenger.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.io.File;

import unnamed.ApkInstallClickListener;
import unnamed.ApkUtils;
import unnamed.DownloadedItemHolder;
import unnamed.FileIconLoader;
import unnamed.FileSizeFormatter;
import unnamed.TimeFormatter;

/**
 * The "downloaded" tab: one row per finished record of DownloadContentProvider. An APK that is
 * not installed in that version gets an install button.
 */
public class DownloadedAdapter extends CursorAdapter {

	private final DownloadManagerActivity activity;
	private final LayoutInflater inflater;
	private final FileIconLoader iconLoader;
	private ApkInstallReceiver installReceiver;

	public DownloadedAdapter(DownloadManagerActivity activity, Cursor cursor) {
		// The false turns off automatic requery, so the list changes only when the activity
		// reloads it, as ApkInstallReceiver does.
		super(activity, cursor, false);
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.iconLoader = new FileIconLoader(activity);
	}

	/**
	 * These static accessors let the holder, click listener and activity reach the adapter's
	 * private state.
	 */
	public static Context getContext(DownloadedAdapter adapter) {
		return adapter.activity;
	}

	public static ApkInstallReceiver getInstallReceiver(DownloadedAdapter adapter) {
		return adapter.installReceiver;
	}

	public static void setInstallReceiver(DownloadedAdapter adapter, ApkInstallReceiver receiver) {
		adapter.installReceiver = receiver;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.downloaded_list_item, parent, false);
		DownloadedItemHolder holder = new DownloadedItemHolder(this);
		holder.icon = (ImageView) view.findViewById(R.id.downloaded_icon);
		holder.title = (TextView) view.findViewById(R.id.downloaded_name);
		holder.subtitle = (TextView) view.findViewById(R.id.downloaded_version);
		holder.timeText = (TextView) view.findViewById(R.id.downloaded_time);
		holder.sizeText = (TextView) view.findViewById(R.id.downloaded_size);
		holder.button = (Button) view.findViewById(R.id.downloaded_install);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The cast relies on every row view coming from newView, which sets the holder as its tag.
		DownloadedItemHolder holder = (DownloadedItemHolder) view.getTag();
		holder.fileName = text(cursor, DownloadContentProvider.DOWNLOAD_FILENAME);
		holder.path = text(cursor, DownloadContentProvider.DOWNLOAD_PATH);
		holder.title.setText(holder.fileName);
		// DownloadItemLongClickListener reads the path back from this view.
		holder.subtitle.setText(holder.path);
		// DownloadManager stores the time as milliseconds; shown as the message lists show times.
		String time = text(cursor, DownloadContentProvider.DOWNLOAD_TIME);
		// Example: "1300000000000" is parsed and shown as a display time, while "" or "yesterday"
		// is shown unchanged.
		holder.timeText.setText(time.matches("\\d+") ? TimeFormatter.formatDisplayTime(activity, Long.parseLong(time)) : time);
		String size = text(cursor, DownloadContentProvider.DOWNLOAD_SIZE);
		holder.sizeText.setText(size.matches("\\d+") ? FileSizeFormatter.formatSize(Long.parseLong(size)) : size);

		String imgPath = text(cursor, DownloadContentProvider.DOWNLOAD_IMGPATH);
		// A thumbnail is tried only for a non-empty path that exists on disk; a missing file or a
		// failed load falls back to the icon chosen by file name.
		Bitmap icon = imgPath.length() > 0 && new File(imgPath).exists()
				? FileIconLoader.loadThumbnail(imgPath) : null;
		if (icon == null) {
			icon = iconLoader.getIcon(holder.fileName);
		}
		holder.icon.setImageBitmap(icon);

		// No separator is added here, so the stored path must already end with one for this to
		// name the file.
		String file = holder.path + holder.fileName;
		// The extension check ignores case, so "Game.APK" also counts.
		if (holder.fileName.toLowerCase().endsWith(".apk")
				&& !ApkUtils.isApkVersionInstalled(activity, file)) {
			holder.button.setVisibility(View.VISIBLE);
			holder.button.setText(R.string.download_install);
			// A new listener is set on every bind because a reused row may now show a different
			// file.
			holder.button.setOnClickListener(new ApkInstallClickListener(this, holder.path,
					holder.fileName));
		} else {
			// Rows are reused, so the button has to be hidden explicitly for a row that showed it
			// before.
			holder.button.setVisibility(View.GONE);
		}
	}

	private static String text(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		String value = index < 0 ? null : cursor.getString(index);
		return value == null ? "" : value;
	}

	/** Drops the install receiver when the screen goes. */
	public void release() {
		// The null check and reset let release() run more than once without unregistering twice.
		if (installReceiver != null) {
			installReceiver.unregister();
			installReceiver = null;
		}
	}

	/**
	 * Waits for the package installer to add a package, then reloads the list so that the
	 * installed APK loses its install button.
	 */
	public class ApkInstallReceiver extends BroadcastReceiver {
		/**
		 * Null means not registered; it also holds the context that has to unregister the
		 * receiver.
		 */
		private Context registeredWith;

		public void register(Context context) {
			// A second register() call is ignored, so the receiver is never registered twice.
			if (registeredWith != null) {
				return;
			}
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			// Package broadcasts carry a "package:" URI, so the filter matches them only with this
			// scheme.
			filter.addDataScheme("package");
			context.registerReceiver(this, filter);
			registeredWith = context;
		}

		void unregister() {
			if (registeredWith != null) {
				registeredWith.unregisterReceiver(this);
				registeredWith = null;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// This reloads on any added or replaced package, not only on the APKs in this list.
			DownloadManagerActivity.loadDownloadedList(activity, false);
		}
	}
}
