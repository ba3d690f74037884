/*
 * Turns a location fix into an address label for the publish screen. A null fix sends message 1 to
 * the activity's handler. Otherwise the coordinates are stored on the activity and
 * reverse-geocoded through a geocode JSON request in the device language. The first result's city,
 * province and country are joined and sent as message 6, whose text is null when no result comes
 * back.
 */
package unnamed;

import android.location.Location;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.util.ArrayList;

public class LocationGeocodeListener implements LocationCallback {

    final PublishBlogActivity activity;
    public LocationGeocodeListener(PublishBlogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLocationReceived(Location location) {
        if (location == null) {
            Log.e("PublishBlog", "[onGetLocation]location is null.");
            // In PublishBlogHandler, message 1 closes dialog 0 and shows the GPS error toast.
            PublishBlogActivity.getHandler(activity).sendEmptyMessage(1);
        } else {

            PublishBlogActivity.setLatitude(activity,location.getLatitude());
            PublishBlogActivity.setLongitude(activity, location.getLongitude());

            Log.i("PublishBlog", "latitude:" + PublishBlogActivity.getLatitude(activity) + "longitude:"
                    + PublishBlogActivity.getLongitude(activity));
            // reverse geocoding of the current position
            String langCode = activity.getResources().getConfiguration().locale.getLanguage();
            // The coordinates are read back from the activity after being stored, so the URL uses
            // the same values that were just logged.
            String locationUrl = String.format(
                    PlaceSearchRequest.mapsBase() + "maps/api/geocode/json?latlng=%s,%s&sensor=true&language=%s",
                    PublishBlogActivity.getLatitude(activity), PublishBlogActivity.getLongitude(activity), langCode);

            PlaceSearchRequest locationRequest = new PlaceSearchRequest(locationUrl, 2);

            ArrayList resultList = locationRequest.fetchPlaces();
            String addressString = null;
            String cityName = null;
            String provinceName = null;
            String countryName = null;
            if (resultList != null && resultList.size() > 0) {
                // Only the first result is used; any further results are ignored.
                GeocodeResult result = (GeocodeResult) resultList.get(0);
                cityName = result.city;
                provinceName = result.province;
                countryName = result.country;
                // Parts are joined with no separator, so "A", "B", "C" gives "ABC". Null or empty
                // parts are skipped, and no parts at all gives null.
                addressString = joinParts(cityName, provinceName, countryName);
            }
            Message msg = new Message();
            msg.obj = addressString;
            // PublishBlogHandler shows a failure toast when this text is null or empty. Otherwise
            // it inserts the text into the editor wrapped in # marks.
            msg.what = 6;
            PublishBlogActivity.getHandler(activity).sendMessage(msg);
        }
        
    }

    /**
     * Concatenates the non-empty parts in order. For example, (null, "B", "") gives "B", and input
     * with no non-empty part gives null rather than an empty string.
     */
    private static String joinParts(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            sb.append(part);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

}
