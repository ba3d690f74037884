/*
 * Receives the fix requested by LocationFetchTask and turns it into a location message. The
 * coordinates are written into the body. Then either the previous result is reused, when the fix
 * is near the last one, or a new map and address fetch starts.
 */
package unnamed;

import android.location.Location;
import android.util.Log;

import com.huawei.dsm.DsmApp;

import java.util.Locale;

class LocationFixListener implements LocationUpdateCallback {
    final LocationFetchTask task;
    final LocationHelper fetcher;

    LocationFixListener(LocationFetchTask task, LocationHelper fetcher) {
        this.task = task;
        this.fetcher = fetcher;
    }

    public void onLocationResult(Location location) {
        Log.d("LocationAttachment", "GetLocation:" + System.currentTimeMillis());
        if (location == null) {
            // A failed fix still notifies the message's callback, with null, and leaves updates
            // running.
            if (this.task.attachment.message.mLocationCallback != null) {
                this.task.attachment.message.mLocationCallback.getLocation(location, this.task.attachment.message);
            }
        } else {
            this.task.attachment.message.setMessage("loc:" + location.getLatitude() + "," + location.getLongitude());
            if (this.task.attachment.message.mLocationCallback != null) {
                this.task.attachment.message.mLocationCallback.getLocation(location, this.task.attachment.message);
            }
            // Reuse needs a previous fix within 0.01 degrees and a last message that has both text
            // and a file path.
            if (LocationAttachment.lastLocation != null && this.task.attachment.isSameLocation(LocationAttachment.lastLocation, location) && !this.task.attachment.hasIncompleteLastMessage()) {
                this.task.attachment.restoreFromLastMessage();
            } else {
                int width = (int) ((float) DsmApp.getDeviceWidth() / 1.7777778F);
                int height = DsmApp.getDeviceHeight() / 4;
                LocationHelper.startFetch(location.getLatitude(), location.getLongitude(), new MapInfoCallback(this.task.attachment), Locale.getDefault().getLanguage(), width, height);
            }
            // Stored only after the comparison, so the next fix is compared against this one.
            LocationAttachment.lastLocation = location;
            this.fetcher.stopUpdates();
        }
    }
}
