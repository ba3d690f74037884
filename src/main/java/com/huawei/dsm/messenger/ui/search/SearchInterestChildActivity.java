/*
 * Lists people who share an interest with the user. onCreate reads the mode and key from the
 * intent, sets up the title, the spinner or paging footer and the row-click listener for that
 * mode, shows the progress view and starts SearchInterestThread. The worker methods fetchPageFor
 * and submitInterestFor never touch views; they post codes to InterestSearchHandler: 3 or 6 for a
 * nearby page or its failure, 4 for the spinner keys. The handler and listeners reach all other
 * state only through the static accessors. submitInterestFor reads recordStore, which only
 * initDBHelper sets, so initDBHelper has to run first.
 */
package com.huawei.dsm.messenger.ui.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CompanySelectedListener;
import unnamed.EstateSelectedListener;
import unnamed.FriendDetailsListener;
import unnamed.FriendDetailsResultListener;
import unnamed.FriendDetailsResultListenerAlt;
import unnamed.FriendDetailsResultListenerSecond;
import unnamed.FriendInfo;
import unnamed.GetRoundFriendsClickListener;
import unnamed.InterestSearchHandler;
import unnamed.LocationHelper;
import unnamed.LocationResultListener;
import unnamed.NearbyListAdapter;
import unnamed.NearbyParser;
import unnamed.SchoolSelectedListener;
import unnamed.SearchInterestThread;
import unnamed.UrlConstants;

/**
 * People found by an interest: "nearest" (people nearby, paged by 25), "classmate", "colleague"
 * or "samebuild" (the extra DIFFERENCE). For the last three the school, company or housing
 * estate (extra request_key) joins the ones searched before; they fill the spinner, and picking
 * one searches for it. The static accessors serve the handler, threads and listeners.
 */
public class SearchInterestChildActivity extends AppStoreActivity {
	/** Page length of the nearby search, as the handler expects. */
	private static final int PAGE_LENGTH = 25;
	/** Searched keys kept per type. */
	private static final int MAX_RECORDS = 10;
	private String type;
	private String requestKey;
	/**
	 * Nothing in this class writes it; it is set and read only through setSelectedValue and
	 * getSelectedValue.
	 */
	private String selectedValue;
	private Handler handler = new InterestSearchHandler(this);
	private ListView listView;
	private Spinner spinner;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Starts empty so that an adapter can be built before any search has run. submitInterestFor
	 * replaces the whole array and never edits it in place.
	 */
	private String[] records = new String[0];
	/**
	 * Null until initDBHelper opens it.
	 */
	private SharedPreferences recordStore;
	/**
	 * The rows behind the list; setItems can swap in another list object.
	 */
	private List<FriendInfo> items = new ArrayList<FriendInfo>();
	private NearbyListAdapter itemAdapter;
	/**
	 * footerLayout and footerProgress are created only in the nearest mode and stay null in the
	 * others.
	 */
	private View footerLayout;
	private RotateImageView footerProgress;
	private RotateImageView progressView;
	/**
	 * Kept so that onDestroy can stop its updates; null unless requestLocationFor has run.
	 */
	private LocationHelper locationHelper;
	/**
	 * Latitude and longitude stay 0 until the setters store a position; fetchPageFor puts them
	 * into the URL as they are.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Zero-based page counter that only nextPageIndex advances; fetchPageFor takes its page as an
	 * argument instead of reading this field.
	 */
	private int pageIndex;

	/**
	 * The static accessors below hand out the activity's own objects without checks or copies, so
	 * callers share the same list, array and views.
	 */
	public static String getType(SearchInterestChildActivity activity) {
		return activity.type;
	}

	public static String getRequestKey(SearchInterestChildActivity activity) {
		return activity.requestKey;
	}

	public static String getSelectedValue(SearchInterestChildActivity activity) {
		return activity.selectedValue;
	}

	public static void setSelectedValue(SearchInterestChildActivity activity, String value) {
		activity.selectedValue = value;
	}

	public static Handler getHandler(SearchInterestChildActivity activity) {
		return activity.handler;
	}

	public static ListView getListView(SearchInterestChildActivity activity) {
		return activity.listView;
	}

	public static Spinner getSpinner(SearchInterestChildActivity activity) {
		return activity.spinner;
	}

	public static ArrayAdapter<String> getArrayAdapter(SearchInterestChildActivity activity) {
		return activity.arrayAdapter;
	}

	public static void setArrayAdapter(SearchInterestChildActivity activity, ArrayAdapter<String> adapter) {
		activity.arrayAdapter = adapter;
	}

	public static String[] getRecords(SearchInterestChildActivity activity) {
		return activity.records;
	}

	public static List<FriendInfo> getItems(SearchInterestChildActivity activity) {
		return activity.items;
	}

	public static void setItems(SearchInterestChildActivity activity, List<FriendInfo> items) {
		activity.items = items;
	}

	public static NearbyListAdapter getItemAdapter(SearchInterestChildActivity activity) {
		return activity.itemAdapter;
	}

	public static void setItemAdapter(SearchInterestChildActivity activity, NearbyListAdapter adapter) {
		activity.itemAdapter = adapter;
	}

	public static View getFooterLayout(SearchInterestChildActivity activity) {
		return activity.footerLayout;
	}

	public static RotateImageView getFooterProgress(SearchInterestChildActivity activity) {
		return activity.footerProgress;
	}

	public static RotateImageView getProgressView(SearchInterestChildActivity activity) {
		return activity.progressView;
	}

	public static double getLatitude(SearchInterestChildActivity activity) {
		return activity.latitude;
	}

	public static void setLatitude(SearchInterestChildActivity activity, double latitude) {
		activity.latitude = latitude;
	}

	public static double getLongitude(SearchInterestChildActivity activity) {
		return activity.longitude;
	}

	public static void setLongitude(SearchInterestChildActivity activity, double longitude) {
		activity.longitude = longitude;
	}

	public static int getPageIndex(SearchInterestChildActivity activity) {
		return activity.pageIndex;
	}

	public static void nextPageIndex(SearchInterestChildActivity activity) {
		activity.pageIndex++;
	}

	/**
	 * Asks for the device's place; LocationResultListener then fetches the first page.
	 */
	public static void requestLocationFor(SearchInterestChildActivity activity) {
		// The helper is stored on the activity so that onDestroy can stop the updates it
		// requested.
		activity.locationHelper = new LocationHelper();
		activity.locationHelper.requestLocation(activity.getApplicationContext(),
				new LocationResultListener(activity, activity.locationHelper));
	}

	/**
	 * Fetches one page of people nearby (runs off the UI thread): message 3 with the page, or 6.
	 */
	public static void fetchPageFor(SearchInterestChildActivity activity, int page) {
		// startNum is one-based. Page 0 asks for 1 to 25, and page 2 asks for 51 to 75 (2 * 25 +
		// 1). The doubles are concatenated with their default string form, so 116.3 becomes
		// "116.3".
		String url = UrlConstants.getTopDistanceUrl + "longitude=" + activity.longitude
				+ "&latitude=" + activity.latitude + "&length=" + PAGE_LENGTH
				+ "&startNum=" + (page * PAGE_LENGTH + 1);
		// A blocking network call, which is why this method has to stay off the UI thread. A null
		// result counts as a failure.
		Object friends = new NearbyParser().sendHttpRequest(url);
		// Code 3 carries the parsed result in obj; with code 6, obj is null.
		Message message = activity.handler.obtainMessage(friends != null ? 3 : 6);
		message.obj = friends;
		activity.handler.sendMessage(message);
	}

	/**
	 * Puts the request key first among the keys searched before and hands them to the spinner
	 * (message 4); the spinner's selection then searches for the first.
	 */
	public static void submitInterestFor(SearchInterestChildActivity activity) {
		List<String> keys = new ArrayList<String>();
		if (!TextUtils.isEmpty(activity.requestKey)) {
			keys.add(activity.requestKey);
		}
		// Each type stores its keys as one newline-joined string. An absent entry gives a single
		// empty piece, which the length check below skips.
		String[] saved = activity.recordStore.getString(activity.type, "").split("\n");
		// The loop drops duplicates and stops at ten keys in total. For request key "A" and saved
		// "B\nA\nC", the result is A, B, C. With a request key and twelve saved keys, only the
		// first nine saved keys are kept.
		for (int i = 0; i < saved.length && keys.size() < MAX_RECORDS; i++) {
			if (saved[i].length() > 0 && !keys.contains(saved[i])) {
				keys.add(saved[i]);
			}
		}
		// The merged list is written back with the newest key first, so the oldest keys fall off
		// the end once ten are stored. commit() writes before it returns.
		activity.recordStore.edit().putString(activity.type, TextUtils.join("\n", keys)).commit();
		// records is replaced before code 4 is posted, so the handler sees the new keys.
		activity.records = keys.toArray(new String[keys.size()]);
		activity.handler.sendEmptyMessage(4);
	}

	/**
	 * Opens the store of the keys searched before, one list per type.
	 */
	public void initDBHelper() {
		// The store is opened once; later calls keep the same instance.
		if (recordStore == null) {
			recordStore = getSharedPreferences("interest_records", MODE_PRIVATE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the framework throws if they
		// are requested later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_interest_child);
		Intent intent = getIntent();
		// Either extra may be missing. "nearest".equals(null) is false, so a null type takes the
		// else branch and ends up with the estate listeners.
		type = intent.getStringExtra("DIFFERENCE");
		requestKey = intent.getStringExtra("request_key");
		progressView = (RotateImageView) findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.interest_list);
		spinner = (Spinner) findViewById(R.id.interest_spinner);
		TextView titleView = (TextView) findViewById(R.id.interest_title);
		AdapterView.OnItemClickListener itemClickListener;
		if ("nearest".equals(type)) {
			titleView.setText(R.string.search_nearest);
			spinner.setVisibility(View.GONE);
			// The footer loads the next page.
			footerLayout = LayoutInflater.from(this).inflate(R.layout.interest_footer, null);
			footerProgress = (RotateImageView) footerLayout.findViewById(R.id.footer_progress);
			footerProgress.setVisibility(View.GONE);
			footerLayout.setOnClickListener(new GetRoundFriendsClickListener(this));
			// The footer is added before any adapter is set, because older ListView versions
			// accept footer views only before setAdapter.
			listView.addFooterView(footerLayout);
			itemClickListener = new FriendDetailsListener(this);
		} else {
			// In the three spinner modes, the title shows the key that was searched for.
			titleView.setText(requestKey);
			if ("classmate".equals(type)) {
				spinner.setOnItemSelectedListener(new SchoolSelectedListener(this));
				itemClickListener = new FriendDetailsResultListener(this);
			} else if ("colleague".equals(type)) {
				spinner.setOnItemSelectedListener(new CompanySelectedListener(this));
				itemClickListener = new FriendDetailsResultListenerAlt(this);
			} else {
				spinner.setOnItemSelectedListener(new EstateSelectedListener(this));
				itemClickListener = new FriendDetailsResultListenerSecond(this);
			}
		}
		listView.setOnItemClickListener(itemClickListener);
		// The progress view is shown before the worker starts, so it is visible for the whole
		// first load.
		progressView.setVisibility(View.VISIBLE);
		new SearchInterestThread(this, null).start();
	}

	@Override
	protected void onDestroy() {
		// Only requestLocationFor creates the helper, so in the spinner modes nothing is stopped
		// here.
		if (locationHelper != null) {
			locationHelper.stopUpdates();
		}
		super.onDestroy();
	}
}
