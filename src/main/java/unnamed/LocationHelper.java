/*
 * Holds two separate location jobs. The static startFetch hands a coordinate to a
 * MessageLocationTask on a new thread, which fetches a map image and an address. The instance
 * methods manage live fixes: requestLocation reports the last known location at once and registers
 * a listener whose updates arrive on a background HandlerThread, and stopUpdates undoes both.
 * isBetterLocation ranks two fixes by age, accuracy and provider. The static httpClient and
 * closeQuietly are shared with MessageLocationTask's HTTP code.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

import org.apache.http.client.HttpClient;

public class LocationHelper {

	private LocationManager locationManager;
	private BetterFixLocationListener gpsListener;
	private HandlerThread updateThread;

	/**
	 * Does nothing when callback is null. Otherwise the result is delivered on the new thread
	 * named GetLocationInfoAndMap, not on the caller's thread.
	 */
	public static void startFetch(final double latitude,
			final double longitude, MessageCallback callback,
			final String language, int width, int height) {
		if (callback != null) {
			Runnable runnable = new MessageLocationTask(language, latitude,
					longitude, callback, width, height + 40);

			Thread thread = new Thread(runnable);
			thread.setName("GetLocationInfoAndMap");
			thread.start();
		}
	}

	/**
	 * A fix more than two minutes newer always wins, and one more than two minutes older always
	 * loses. Within that window, higher accuracy wins. E.g. a fix 30 s newer from the same
	 * provider with accuracy 350 against 200 has a delta of 150, so it wins. With 450 against 200
	 * the delta is 250, which exceeds 200, so it loses.
	 */
	protected static boolean isBetterLocation(Location location,
			Location currentBestLocation) {

		// A missing current best is replaced even by a null location, because this check comes
		// before the null check on location.
		if (currentBestLocation == null) {
			return true;
		}

		if (location == null) {
			return false;
		}

		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > (2 * 60 * 1000);
		boolean isSignificantlyOlder = timeDelta < -(2 * 60 * 1000);
		boolean isNewer = timeDelta > 0;

		if (isSignificantlyNewer) {
			return true;
		}

		if (isSignificantlyOlder) {
			return false;
		}

		// getAccuracy is a radius in metres, so a positive delta means the new fix is less
		// accurate. The int cast drops the fraction.
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
				.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		boolean isFromSameProvider = equalsNullable(location.getProvider(),
				currentBestLocation.getProvider());

		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			return true;
		}
		return false;
	}

	private static boolean equalsNullable(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * Closes c if it is non-null, and logs an IOException instead of throwing it.
	 */
	static void closeQuietly(Closeable c) {
		if (c != null)
			try {
				c.close();
			} catch (IOException ex) {
				Log.e("MessageLocationFetcher", ex.toString());
			}
	}

	/**
	 * Does nothing for fields that are still null, so it may be called before requestLocation or
	 * after no provider was found. It acts only on the listener and thread of the latest request.
	 */
	public void stopUpdates() {
		if (locationManager != null) {
			locationManager.removeUpdates(gpsListener);
		}
		if (updateThread != null) {
			updateThread.quit();
		}
	}

	/**
	 * Throws RuntimeException for a null context or callback. onLocationResult is called exactly
	 * once here, with the last known fix or with null when no enabled provider fits. The same
	 * callback is also given to the listener.
	 */
	public synchronized void requestLocation(Context context,
			LocationUpdateCallback callback) {
		if (context == null) {
			throw new RuntimeException("context can't be null");
		}

		if (callback == null) {
			throw new RuntimeException("callback can't be null");
		}

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		Location location = null;
		// Each call replaces gpsListener, so an earlier listener can no longer be removed through
		// stopUpdates.
		gpsListener = new BetterFixLocationListener(this, locationManager, callback);

		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_COARSE);
		// Passing true restricts the choice to enabled providers; the result is null when none
		// fits.
		String provider = locationManager.getBestProvider(crit, true);
		if (provider != null) {
			location = locationManager.getLastKnownLocation(provider);
			gpsListener.setLastLocation(location);
			Looper.prepare();

			// Later fixes come on a thread of their own, as the listeners make blocking requests.
			updateThread = new HandlerThread("LocationUpdates");
			updateThread.start();
			// A minimum time and a minimum distance of 0 ask for every update the provider
			// produces.
			locationManager.requestLocationUpdates(provider, 0, 0,
					gpsListener, updateThread.getLooper());
		}

		callback.onLocationResult(location);
	}

	/**
	 * A single client is used by both requests in MessageLocationTask, which may run at the same
	 * time on two threads.
	 */
	static HttpClient httpClient = HttpClientFactory
			.create("Waka map/1.0");
}
