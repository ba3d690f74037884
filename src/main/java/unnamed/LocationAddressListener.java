/*
 * Bridges a location fix to reverse geocoding: the coordinates become decimal strings and are
 * passed, with the stored callback, to ImageHandle.reverseGeocode. A null fix is only logged, so
 * the address callback never fires.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.util.Log;

final class LocationAddressListener implements LocationUpdateCallback {
    final Context context;
    final AddressCallback callback;

    LocationAddressListener(final Context context2, final AddressCallback callback2) {
        context = context2;
        callback = callback2;
    }

    @Override
    public void onLocationResult(final Location result) {
        if (result == null) {
            Log.e("ImageHandle", "[onGetLocation]location is null.");
            return;
        }
        final double latitude = result.getLatitude();
        final double longitude = result.getLongitude();
        Log.i("ImageHandle", "latitude:" + latitude + "longitude:"
                + longitude);
        // Concatenating with "" uses Double.toString, so 31.2 becomes "31.2".
        ImageHandle.reverseGeocode(context, latitude + "", longitude  + "", callback);
    }
}
