/*
 * Stores a received fix's coordinates on the nearby activity, then starts a LocationLookupThread
 * so that the address fetch runs off the delivering thread. A null fix instead posts message 3,
 * which shows the failure toast and hides the waiting image.
 */
package unnamed;

import android.location.Location;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.NearbyTrendsActivity;

public class NearbyLocationListener implements LocationCallback {
    final NearbyTrendsActivity activity;

    public NearbyLocationListener(final NearbyTrendsActivity activity2){
        activity = activity2;
    }

    @Override
    public void onLocationReceived(final Location result) {
        if (result == null) {
            Log.e("AppStoreActivity", "[onGetLocation]location is null.");
            activity.mHandler.sendEmptyMessage(3);
            return;
        }
        NearbyTrendsActivity.setLatitude(activity, result.getLatitude());
        NearbyTrendsActivity.setLongitude(activity, result.getLongitude());

        Log.i("AppStoreActivity", "latitude:"
                + NearbyTrendsActivity.getLatitude(activity)
                + "longitude:"
                + NearbyTrendsActivity.getLongitude(activity));

        // The coordinates are set before the thread starts, so the fetch sees them.
        new LocationLookupThread(this).start();
    }
}
