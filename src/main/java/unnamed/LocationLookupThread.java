/*
 * Background thread that runs the nearby activity's address fetch off the calling thread;
 * NearbyLocationListener starts it once the coordinates are stored.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.trends.NearbyTrendsActivity;

class LocationLookupThread extends Thread {
    final NearbyLocationListener listener;

    LocationLookupThread(final NearbyLocationListener nearbyLocationListener) {
        super();
        listener = nearbyLocationListener;
    }

    @Override
    public void run() {
        NearbyTrendsActivity.triggerFetchAddress(listener.activity);
    }
}
