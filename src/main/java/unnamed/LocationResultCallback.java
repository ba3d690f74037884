/*
 * Takes the device location for the signature screen and acts on it in one of two ways. Without a
 * location, it stores the trimmed text of the signature box as the signature and submits it on a
 * new thread. With a location, it passes latitude, longitude and the UI locale's language to
 * reverse geocoding, which reports to the activity's listener.
 */
package unnamed;

import android.location.Location;

import com.huawei.dsm.messenger.ui.settings.UpdateSignatureActivity;

/**
 * Internal listener for location fetch results.
 * Receives a location, reverse-geocodes it, and triggers
 * signature update.
 */
class LocationResultCallback implements LocationCallback {

    final LocateClickListener parent;

    LocationResultCallback(LocateClickListener locateClickListener) {
        this.parent = locateClickListener;
    }

    @Override
    public void onLocationReceived(Location location) {
        if (location == null) {
            String signature = UpdateSignatureActivity
                    .getSignatureEdit(parent.activity).getText().toString()
                    .trim();
            UpdateSignatureActivity.setSignature(parent.activity, signature);
            // The signature is stored just above, before the thread starts, because
            // SignatureUpdateRunnable reads it when it runs.
            new Thread(new SignatureUpdateRunnable(parent.activity)).start();
        } else {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            LocationFetcher.reverseGeocode(latitude, longitude,
                    UpdateSignatureActivity.getListener(parent.activity), parent.activity
                    .getResources().getConfiguration().locale.getLanguage()
                    .trim());
        }
    }
}
