/*
 * Handles a location fix: null is logged and dropped; otherwise the coordinates are
 * reverse-geocoded in the device's trimmed locale language, and AddressResolveCallback keeps them
 * for the report.
 */
package unnamed;

import android.location.Location;
import android.util.Log;

import com.huawei.dsm.DsmApp;

final class LocationReceiver implements LocationCallback {
	@Override
	public void onLocationReceived(Location location) {
		if (location == null) {
			Log.e("GPSUtils", "[onGetLocation]location is null.");
			return;
		}

		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();
		Log.i("GPSUtils", "latitude:" + latitude + "longitude:" + longitude);

		LocationFetcher.reverseGeocode(location.getLatitude(),
				location.getLongitude(),
				new AddressResolveCallback(this, latitude, longitude),
				DsmApp.getContext().getResources().getConfiguration().locale.getLanguage().trim());
	}
}
