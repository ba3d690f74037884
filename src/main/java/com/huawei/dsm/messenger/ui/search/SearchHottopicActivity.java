/*
 * Sets up the hot-topic screen and gives HotTopicHandler, HotTopicFetchTask and
 * HotTopicButtonListener its views and handler through static accessors. onCreate starts the first
 * fetch on a new thread, and the refresh view's listener handles later fetches.
 */
package com.huawei.dsm.messenger.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import unnamed.HotTopicButtonListener;
import unnamed.HotTopicFetchTask;
import unnamed.HotTopicHandler;

/**
 * Hot topics of the App tab: the list is fetched on open and again with the refresh button, and
 * a tap opens the topic. The static accessors serve the handler, fetch task and listeners.
 */
public class SearchHottopicActivity extends AppStoreActivity {
	private ListView listView;
	private RotateImageView progressView;
	private ImageView refreshView;
	private Handler handler = new HotTopicHandler(this);

	public static Handler getHandler(SearchHottopicActivity activity) {
		return activity.handler;
	}

	public static Context getHostContext(SearchHottopicActivity activity) {
		return activity;
	}

	public static ListView getListView(SearchHottopicActivity activity) {
		return activity.listView;
	}

	public static RotateImageView getProgressView(SearchHottopicActivity activity) {
		return activity.progressView;
	}

	public static ImageView getRefreshView(SearchHottopicActivity activity) {
		return activity.refreshView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_title);
		((TextView) findViewById(R.id.search_title)).setText(R.string.search_topic);
		// The views are assigned before the fetch thread starts, so the task finds them already
		// set.
		listView = (ListView) findViewById(R.id.search_odp_view);
		progressView = (RotateImageView) findViewById(R.id.progressBar);
		refreshView = (ImageView) findViewById(R.id.search_populatity_refresh);
		refreshView.setOnClickListener(new HotTopicButtonListener(this));
		// The fetch runs off the UI thread, so onCreate returns without waiting for the network.
		new Thread(new HotTopicFetchTask(this)).start();
	}
}
