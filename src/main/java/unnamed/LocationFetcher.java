/*
 * Static location helpers: one starts a reverse geocode on a new thread, the other delivers a
 * current position to a callback. A fresh GPS fix is returned directly. Otherwise updates are
 * requested from the enabled providers through a TimeoutLocationListener, and the last known fix
 * is kept in cachedLocation as a fallback.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class LocationFetcher {

    protected static Location cachedLocation;
    static boolean listening = false;

    protected LocationFetcher() {
    }

    public static void reverseGeocode(double latitude, double longitude, final LocationInfoCallback locationInfoCallback, String language) {
        if (locationInfoCallback != null) {
            // A null callback skips the work entirely, since the result would have nowhere to go.
            Thread updaterThread = new Thread(new LocationInfoFetcher(language, latitude, longitude, locationInfoCallback, 1, 0, 0));
            updaterThread.start();
        }
    }

    public static void getLocation(Context context, final LocationCallback locationCallback) {
        if (locationCallback != null) {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location lastKnown = locationManager.getLastKnownLocation("gps");
            // A GPS fix under 15 seconds old, e.g. one taken 9000 ms ago, is delivered straight
            // away without registering any listener.
            if (lastKnown != null && System.currentTimeMillis() - lastKnown.getTime() < 15000L) {
                locationCallback.onLocationReceived(lastKnown);
            } else {
                if (lastKnown == null) {
                    lastKnown = locationManager.getLastKnownLocation("network");

                }
                if (lastKnown != null) {
                    cachedLocation = lastKnown;
                }
                final LocationListener listener = new TimeoutLocationListener(locationManager, locationCallback);
                boolean hasProvider = false;
                if (locationManager.isProviderEnabled("gps")) {
                    locationManager.requestLocationUpdates("gps", 100L, 1.0F, listener);
                    hasProvider = true;
                }
                if (locationManager.isProviderEnabled("network")) {
                    locationManager.requestLocationUpdates("network", 100L, 1.0F, listener);
                    hasProvider = true;
                }
                // With neither GPS nor network enabled, the listener is handed the cached fix at
                // once, which is null if no fix was ever cached.
                if (!hasProvider) {
                    listener.onLocationChanged(cachedLocation);
                }
            }
        }
    }

    /**
     * Close failures are only logged, so callers can use this in finally blocks.
     */
    static void closeQuietly(Closeable handle) {
        if (handle != null) {
            try {
                handle.close();
            } catch (IOException ioe) {
                Log.e("LocationFetcher", ioe.toString());
            }
        }

    }
}
