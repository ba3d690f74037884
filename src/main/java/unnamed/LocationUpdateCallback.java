/*
 * Callback through which a Location result is delivered to its listener.
 */
package unnamed;

import android.location.Location;

public interface LocationUpdateCallback {
	public void onLocationResult(final Location location);
}
