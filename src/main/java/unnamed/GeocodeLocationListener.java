/*
 * Turns a location fix into a place name for the image activity and reports it through the
 * activity's handler. A null fix posts message 1. Otherwise the code builds a geocode request from
 * latitude, longitude and the UI language, and takes the first result. It then posts message 7
 * with that result's parts joined, or with a null address when no place came back.
 */
package unnamed;

import android.location.Location;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.ImageHandleActivity;

import java.util.ArrayList;

public class GeocodeLocationListener implements LocationCallback {
    final ImageHandleActivity activity;

    public GeocodeLocationListener(final ImageHandleActivity activity2){
        activity = activity2;
    }

    @Override
    public void onLocationReceived(final Location result) {
        if (result == null) {
            Log.e("ImageHandleActivity", "[onGetLocation]location is null.");
            activity.mHandler.sendEmptyMessage(1);
            return;
        }
        final double latitude = result.getLatitude();
        final double longitude = result.getLongitude();
        Log.i("ImageHandleActivity", "latitude:" + latitude + "longitude:"
                + longitude);

        // Get location name according to latitude and longitude.

        String localeGpsAddress = null;
        // Derive geolocation from Google Map.
        final String curLocation = activity.getResources()
                .getConfiguration().locale.getLanguage();
        // The coordinates are formatted with %s, so they appear as Double.toString text; the
        // language is a code such as "en" taken from the current locale.
        final String url = String.format(PlaceSearchRequest.mapsBase() + "maps/api/geocode/json?latlng=%s,%s&sensor=true&language=%s",
                latitude, longitude, curLocation);
        final PlaceSearchRequest mSearchRequest = new PlaceSearchRequest(
                url, 2);
        final ArrayList<GeocodeResult> placeList = mSearchRequest.fetchPlaces();
        // Only the first result is used, and its province, city and district are concatenated with
        // no separator between them.
        if (placeList != null && placeList.size() > 0) {
            final GeocodeResult place = placeList.get(0);
            localeGpsAddress = place.province + place.city
                    + place.district;
        }

        // In ImageHandleMessageHandler, what 7 with a null or empty obj shows the GPS failure
        // toast instead of setting the address.
        final Message msg = new Message();
        msg.obj = localeGpsAddress;
        msg.what = 7;
        activity.mHandler.sendMessage(msg);
    }

}
