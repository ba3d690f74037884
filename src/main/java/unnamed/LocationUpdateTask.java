/*
 * Runnable that looks up nearby places for one location through GPSActivity and stores the
 * returned list as that activity's result items.
 */
package unnamed;

import android.location.Location;

import com.huawei.dsm.messenger.ui.trends.GPSActivity;

public class LocationUpdateTask implements Runnable {

    final GPSActivity activity;
    final Location location;

    public LocationUpdateTask(GPSActivity activity, Location location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void run() {
        GPSActivity.setResultItems(activity, GPSActivity.fetchNearbyPlaces(activity, location));
    }
}
