/*
 * Filters location updates: a fix is passed to the callback only when
 * LocationHelper.isBetterLocation rates it above the location given to setLastLocation, which
 * onLocationChanged itself never updates; after a fix is passed on, the owning LocationHelper is
 * asked to stop updates.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

class BetterFixLocationListener implements LocationListener {

	private Location lastLocation;
	final LocationHelper owner;

	public BetterFixLocationListener(LocationHelper map,
			LocationManager locationManager, LocationUpdateCallback callback) {
		this.owner = map;
		this.locationManager = locationManager;
		this.callback = callback;
	}

	public void setLastLocation(Location location) {
		this.lastLocation = location;
	}

	private LocationManager locationManager;
	private LocationUpdateCallback callback;

	public void onLocationChanged(Location location) {
		Log.i("MessageLocationFetcher", "[onLocationChanged] gps listener is invoted.");
		if (LocationHelper
				.isBetterLocation(location, lastLocation)) {
			if (callback != null && location != null) {
				Log.i("MessageLocationFetcher", "[onLocationChanged] gps location is succeed.");
				callback.onLocationResult(location);

				// Reached only after a result was delivered, so a null location or a missing
				// callback leaves updates running.
				owner.stopUpdates();
			}
		}
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
