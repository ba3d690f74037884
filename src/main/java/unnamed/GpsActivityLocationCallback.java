/*
 * Handles a location fix for the GPS screen. A null fix sends message 1. Otherwise the callback
 * stores the coordinates and finds addresses, either from the provider's lookup or by reverse
 * geocoding. It sends message 6 when there are results and records the fix as the current
 * location.
 */
package unnamed;

import android.location.Location;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.GPSActivity;

public class GpsActivityLocationCallback implements LocationUpdateCallback {

    final GPSActivity activity;

    public GpsActivityLocationCallback(GPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(Location location)
    {
        if(location == null) {
            GPSActivity.getHandler(this.activity).sendEmptyMessage(1);
            Log.e("GPSActivity", "[onGetLocation]location is null.");
            return;
        }

        GPSActivity.setLatitude(activity, location.getLatitude());
        GPSActivity.setLongitude(activity, location.getLongitude());

        Log.i("GPSActivity", "latitude:" + GPSActivity.getLatitude(activity) + "longitude:" + GPSActivity.getLongitude(activity));

        // The provider lookup is used only when a previous fix exists, the new fix has not changed
        // from it, and locating is already on; any other case reverse geocodes the new fix.
        if(null != GPSActivity.getCurrentLocation() && !GPSActivity.isLocationChanged(activity, GPSActivity.getCurrentLocation(), location) && GPSActivity.isLocating())
        {
            GPSActivity.setResultItems(activity, LocationProvider.findAddresses(activity));
        } else {
            GPSActivity.reverseGeocode(activity, location);
        }

        if(GPSActivity.getResultItems(activity) != null && GPSActivity.getResultItems(activity).size() > 0)
        {
            GPSActivity.getHandler(activity).sendEmptyMessage(6);
            // Turning locating on lets a later, unchanged fix take the lookup path above.
            GPSActivity.setLocating(true);
        }
        // Stored last, so the next call compares against this fix.
        GPSActivity.setCurrentLocation(location);
    }
}
