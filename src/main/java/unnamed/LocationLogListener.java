/*
 * Records a location fix on the publish activity and logs it, without geocoding or messaging the
 * handler. A null fix is only logged as an error and leaves the stored coordinates unchanged.
 */
package unnamed;

import android.location.Location;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class LocationLogListener implements LocationCallback {

    final PublishBlogActivity activity;
    
    public LocationLogListener(PublishBlogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLocationReceived(Location location) {
        if (location == null) {
            Log.e("PublishBlog", "[onGetLocation]location is null.");
        } else {
            PublishBlogActivity.setLatitude(activity, location.getLatitude());
            PublishBlogActivity.setLongitude(activity, location.getLongitude());

            // The log reads the values back from the activity, so it shows what was actually
            // stored.
            Log.i("PublishBlog", "latitude:" + PublishBlogActivity.getLatitude(activity) + "longitude:"
                    + PublishBlogActivity.getLongitude(activity));
        }
    }

}
