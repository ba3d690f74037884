/*
 * Reports one location to a LocationCallback: either the first fix from the LocationManager or, if
 * none arrives first, the fallback from TimeoutHandler after 10 seconds. Creating the listener
 * schedules the timeout. The locationFound flag, shared with TimeoutHandler, lets only the first
 * path to see it unset call back and unregister.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TimeoutLocationListener implements LocationListener {

    public TimeoutLocationListener(LocationManager locationManager,
            LocationCallback callback) {
        this.locationManager = locationManager;
        this.callback = callback;
        // timeoutHandler is already set here, because field initializers run before the
        // constructor body. The delay is 10000 ms.
        this.timeoutHandler.sendEmptyMessageDelayed(0, 10000);
    }

    protected LocationManager locationManager;
    protected LocationCallback callback;
    protected boolean locationFound;
    /**
     * Bound to the main looper, so the timeout is handled on the main thread whichever thread
     * creates this listener.
     */
    private Handler timeoutHandler = new TimeoutHandler(this, Looper
            .getMainLooper());

    /**
     * Unregisters before calling back. A null callback is skipped, but the flag is still set, so
     * the timeout then does nothing.
     */
    public void onLocationChanged(Location location) {
        if (!this.locationFound) {
            this.locationFound = true;
            this.locationManager.removeUpdates(this);
            if (this.callback != null)
                this.callback.onLocationReceived(location);
        }
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
