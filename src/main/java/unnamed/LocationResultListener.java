/*
 * Receives a location callback. With a fix, it stores the coordinates on the activity, builds the
 * top-distance URL for 25 nearby people and sends it through NearbyParser. The result goes to the
 * handler as message 3, or as message 6 when it is null. A null location posts 11 (GPS toast) and
 * then 10 (hide progress). stopUpdates is called at the end of both branches.
 */
package unnamed;

import android.location.Location;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

public class LocationResultListener implements LocationUpdateCallback
{
    /**
     * The activity whose handler, coordinates and footer views this callback updates.
     */
    final SearchInterestChildActivity activity;
    /**
     * Stopped after each callback.
     */
    final LocationHelper locator;

    @Override
    public void onLocationResult(
            Location location)
    {
        if (location == null)
        {
            // Because 11 is posted before 10, the toast appears, then the progress view hides.
            SearchInterestChildActivity.getHandler(activity).sendEmptyMessage(11);                
            SearchInterestChildActivity.getHandler(activity).sendEmptyMessage(10);
        }
        else
        {
            SearchInterestChildActivity.setLatitude(activity, location.getLatitude());
            SearchInterestChildActivity.setLongitude(activity, location.getLongitude());
            Log.i("SearchInterestActivity", "latitude:" + SearchInterestChildActivity.getLatitude(activity) + "longitude:" + SearchInterestChildActivity.getLongitude(activity));
            NearbyParser nPaser = new NearbyParser();
            String nearByUrl = UrlConstants.getTopDistanceUrl;
            // The coordinates are read back from the activity's getters. For example, longitude
            // 116.4 and latitude 39.9 give a URL ending in
            // longitude=116.4&latitude=39.9&length=25.
            nearByUrl = nearByUrl + "longitude=" + SearchInterestChildActivity.getLongitude(activity) + "&latitude=" + SearchInterestChildActivity.getLatitude(activity) + "&length=25";
            Object nearFriends = nPaser.sendHttpRequest(nearByUrl);
            if (nearFriends != null)
            {
                Message message = SearchInterestChildActivity.getHandler(activity).obtainMessage(3);
                message.obj = nearFriends;
                SearchInterestChildActivity.getHandler(activity).sendMessage(message);
            }
            else
            {
                // Failure posts code 6 and also hides the footer and its progress, on the UI
                // thread, as this callback runs on another.
                Message message = SearchInterestChildActivity.getHandler(activity).obtainMessage(6);
                SearchInterestChildActivity.getHandler(activity).sendMessage(message);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchInterestChildActivity.getFooterLayout(activity).setVisibility(View.GONE);
                        SearchInterestChildActivity.getFooterProgress(activity).onWindowVisibilityChanged(View.GONE);
                        SearchInterestChildActivity.getFooterProgress(activity).setVisibility(View.GONE);
                    }
                });
            }
        }
        // This is reached from both branches, so a callback without a fix also ends updates.
        locator.stopUpdates();
    }

    public LocationResultListener(
            SearchInterestChildActivity activity2, LocationHelper loc)
    { 
        activity = activity2;
        locator = loc;
    }
}
