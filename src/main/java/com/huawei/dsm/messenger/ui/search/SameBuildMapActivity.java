package com.huawei.dsm.messenger.ui.search;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.GeocodeResult;
import unnamed.LocationFetcher;
import unnamed.PlaceSearchRequest;
import unnamed.SameBuildFilterWatcher;
import unnamed.SameBuildItemClickListener;
import unnamed.SameBuildLocationListener;
import unnamed.SameBuildMapAdapter;
import unnamed.SameBuildMapHandler;

/**
 * Finding neighbours: the map of the device's place and the buildings around it, which the
 * filter box narrows; picking one searches for the people living there (SearchInterestChildActivity,
 * "samebuild"). The static accessors serve the handler, listeners and adapter.
 */
public class SameBuildMapActivity extends AppStoreActivity {
	/** Place search around a point: latitude, longitude, language; relative to the maps setting. */
	private static final String URL_PLACES = "maps/api/place/search/json?location=%s,%s&radius=500&language=%s&sensor=true";
	private double latitude;
	private double longitude;
	private WebView webView;
	private EditText filterInput;
	private SameBuildFilterWatcher filterWatcher;
	/** Every building found around the place. */
	private ArrayList<GeocodeResult> resultList = new ArrayList<GeocodeResult>();
	/** The buildings that the filter keeps, as listed. */
	private List<GeocodeResult> addressList = new ArrayList<GeocodeResult>();
	private BaseAdapter adapter;
	/** The map of a new place loads (message 2), and its buildings are looked up. */
	private Handler handler = new SameBuildMapHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				fetchBuildings();
			}
		}
	};

	public static double getLatitude(SameBuildMapActivity activity) {
		return activity.latitude;
	}

	public static void setLatitude(SameBuildMapActivity activity, double latitude) {
		activity.latitude = latitude;
	}

	public static double getLongitude(SameBuildMapActivity activity) {
		return activity.longitude;
	}

	public static void setLongitude(SameBuildMapActivity activity, double longitude) {
		activity.longitude = longitude;
	}

	public static Handler getHandler(SameBuildMapActivity activity) {
		return activity.handler;
	}

	public static WebView getWebView(SameBuildMapActivity activity) {
		return activity.webView;
	}

	public static List getAddressList(SameBuildMapActivity activity) {
		return activity.addressList;
	}

	public static ArrayList<GeocodeResult> getResultList(SameBuildMapActivity activity) {
		return activity.resultList;
	}

	public static BaseAdapter getAdapter(SameBuildMapActivity activity) {
		return activity.adapter;
	}

	public static void showToastFor(SameBuildMapActivity activity, int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Looks the buildings around the place up off the UI thread, then lists those the filter
	 * keeps.
	 */
	private void fetchBuildings() {
		final String url = String.format(PlaceSearchRequest.mapsBase() + URL_PLACES, latitude,
				longitude, getResources().getConfiguration().locale.getLanguage());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList places = new PlaceSearchRequest(url, 1).fetchPlaces();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resultList.clear();
						if (places != null) {
							resultList.addAll(places);
						}
						filterWatcher.afterTextChanged(filterInput.getText());
					}
				});
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.same_build_map);
		webView = (WebView) findViewById(R.id.samebuild_map);
		filterInput = (EditText) findViewById(R.id.samebuild_filter);
		filterWatcher = new SameBuildFilterWatcher(this);
		filterInput.addTextChangedListener(filterWatcher);
		adapter = new SameBuildMapAdapter(this);
		ListView list = (ListView) findViewById(R.id.samebuild_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new SameBuildItemClickListener(this));
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// No way to locate: message 1 prompts and closes the screen.
			handler.sendEmptyMessage(1);
			return;
		}
		LocationFetcher.getLocation(getApplicationContext(), new SameBuildLocationListener(this));
	}
}
