/*
 * Sets up the trend list with a "more" footer and pull-to-refresh, then starts locating. The
 * latitude and longitude fields must hold the position, set through the static setters, before
 * triggerFetchAddress runs. triggerFetchAddress gives that position to the adapter, reloads the
 * nearby trends, and then queries a geocoding service; it sends the first address, or null, to
 * NearbyTrendsMessageHandler as code 4. Progress uses the same handler: code 1 when a location
 * request starts, and 5 when no provider is enabled. The handler and listeners reach the flags and
 * views through the static accessors.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.GeocodeResult;
import unnamed.NearbyTrendsLoadMoreClickListener;
import unnamed.LocationFetcher;
import unnamed.NearbyFooterCallback;
import unnamed.NearbyLoadCallback;
import unnamed.NearbyLocationListener;
import unnamed.NearbyRefreshListener;
import unnamed.NearbyTrendsMessageHandler;
import unnamed.PlaceSearchRequest;
import unnamed.PublishBlogClickListener;
import unnamed.TrendsAdapter;

/**
 * Check in: locates the user, shows the address and the trends posted near it (pull to refresh,
 * "more" footer); the publish button posts from the current place.
 */
public class NearbyTrendsActivity extends AppStoreActivity {

    /**
     * Latitude and longitude stay 0 until the setters store a fix; triggerFetchAddress uses
     * whatever they hold.
     */
    private double latitude;

    private double longitude;

    /**
     * Read and written only through getAddress and setAddress.
     */
    private String address;

    /** Set once the position is known (code 2). */
    private boolean locating;

    /** Set once the address lookup has answered (code 4) or locating failed (code 3). */
    private boolean loading;

    private PullRefreshListView listView;

    private TrendsAdapter adapter;

    private LinearLayout moreLayout;

    private TextView moreTextView;

    private TextView nearbyTextView;

    private RotateImageView waitingImage;

    public Handler mHandler = new NearbyTrendsMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_trends);
        nearbyTextView = (TextView) findViewById(R.id.nearby_address);
        waitingImage = (RotateImageView) findViewById(R.id.waitting_img);
        // The waiting animation starts before anything has loaded.
        waitingImage.start();
        ((Button) findViewById(R.id.nearby_publish_btn)).setOnClickListener(new PublishBlogClickListener(this));
        listView = (PullRefreshListView) findViewById(R.id.nearby_list);
        moreLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.get_more_layout, null);
        moreTextView = (TextView) moreLayout.findViewById(R.id.get_more_trend);
        moreTextView.setText(R.string.get_more_trends);
        moreLayout.setOnClickListener(new NearbyTrendsLoadMoreClickListener(this));
        // The footer goes in before setAdapter below, because older ListView versions accept
        // footers only before an adapter is set.
        listView.addFooterView(moreLayout);
        // The adapter gets the logged-in user id and two callbacks back into this activity.
        adapter = new TrendsAdapter(getLayoutInflater(), 5, AppConfig.userId,
                new NearbyLoadCallback(this), new NearbyFooterCallback(this));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new NearbyRefreshListener(this));
        // Locating starts last, after the list and adapter exist, so that handler messages have
        // views to update.
        locate();
    }

    /** Asks for a fix; without a GPS or network provider code 5 tells the user. */
    private void locate() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // At least one provider must be enabled. With both GPS and network off, code 5 is posted
        // and no request is made.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            mHandler.sendEmptyMessage(5);
            return;
        }
        // Code 1 is posted before the request, so the handler can show that locating has started.
        mHandler.sendEmptyMessage(1);
        LocationFetcher.getLocation(getApplicationContext(), new NearbyLocationListener(this));
    }

    /**
     * Runs on LocationLookupThread once the position is set: loads the trends near it, then looks
     * up its address and posts it as code 4 (null when none was found).
     */
    public static void triggerFetchAddress(NearbyTrendsActivity activity) {
        // The adapter takes longitude first. String.valueOf gives the default double form, so 39.9
        // becomes "39.9".
        activity.adapter.setLocation(String.valueOf(activity.longitude), String.valueOf(activity.latitude));
        // The trends reload starts before the address lookup, so the list does not wait on the
        // geocoder.
        activity.adapter.reloadNearby();
        // The locale's language code, such as "en", asks for the address in the user's language.
        String language = activity.getResources().getConfiguration().locale.getLanguage();
        // The URL puts latitude first, the opposite order from setLocation. %s prints each double
        // in its default form, so latitude 39.9 and longitude 116.4 give latlng=39.9,116.4.
        String url = String.format(PlaceSearchRequest.mapsBase()
                + "maps/api/geocode/json?latlng=%s,%s&sensor=true&language=%s",
                activity.latitude, activity.longitude, language);
        // This is a blocking request, so the method has to stay off the UI thread.
        ArrayList places = new PlaceSearchRequest(url, 3).fetchPlaces();
        Message msg = new Message();
        msg.what = 4;
        // Only the first result is used. A null or empty result list sends null, and the handler
        // treats that as no address found.
        msg.obj = places != null && places.size() > 0 ? ((GeocodeResult) places.get(0)).getAddress() : null;
        activity.mHandler.sendMessage(msg);
    }

    public static TrendsAdapter getAdapter(NearbyTrendsActivity activity) {
        return activity.adapter;
    }

    public static String getAddress(NearbyTrendsActivity activity) {
        return activity.address;
    }

    public static void setAddress(NearbyTrendsActivity activity, String address) {
        activity.address = address;
    }

    public static double getLatitude(NearbyTrendsActivity activity) {
        return activity.latitude;
    }

    public static void setLatitude(NearbyTrendsActivity activity, double latitude) {
        activity.latitude = latitude;
    }

    public static double getLongitude(NearbyTrendsActivity activity) {
        return activity.longitude;
    }

    public static void setLongitude(NearbyTrendsActivity activity, double longitude) {
        activity.longitude = longitude;
    }

    public static PullRefreshListView getListView(NearbyTrendsActivity activity) {
        return activity.listView;
    }

    public static LinearLayout getMoreLayout(NearbyTrendsActivity activity) {
        return activity.moreLayout;
    }

    public static TextView getMoreTextView(NearbyTrendsActivity activity) {
        return activity.moreTextView;
    }

    public static TextView getNearbyTextView(NearbyTrendsActivity activity) {
        return activity.nearbyTextView;
    }

    public static RotateImageView getWaitingImage(NearbyTrendsActivity activity) {
        return activity.waitingImage;
    }

    public static boolean isLoading(NearbyTrendsActivity activity) {
        return activity.loading;
    }

    public static void setLoading(NearbyTrendsActivity activity, boolean loading) {
        activity.loading = loading;
    }

    public static boolean isLocating(NearbyTrendsActivity activity) {
        return activity.locating;
    }

    public static void setLocating(NearbyTrendsActivity activity, boolean locating) {
        activity.locating = locating;
    }
}
