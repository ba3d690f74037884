/*
 * Delivers a fallback for a TimeoutLocationListener when its delayed message reaches the main
 * looper. If no fix has been reported yet, it marks the listener done, passes
 * LocationFetcher.cachedLocation to the callback and unregisters the listener.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TimeoutHandler extends Handler {
	final TimeoutLocationListener listener;

	TimeoutHandler(TimeoutLocationListener listener,
			Looper looper) {
		super(looper);
		this.listener = listener;
	}

	public void handleMessage(Message message) {
		if (!this.listener.locationFound) {
			this.listener.locationFound = true;
			Location location = LocationFetcher.cachedLocation;
			this.listener.callback.onLocationReceived(location);
			this.listener.locationManager.removeUpdates(this.listener);
		}
	}
}
