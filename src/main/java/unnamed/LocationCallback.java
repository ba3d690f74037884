/*
 * Callback through which TimeoutLocationListener and TimeoutHandler hand over one location result.
 */
package unnamed;

import android.location.Location;

public interface LocationCallback {
    public abstract void onLocationReceived(Location location);
}
