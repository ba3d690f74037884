/*
 * Receives a location fix for the same-building map, stores its coordinates on the activity, and
 * asks the map handler to load the map.
 */
package unnamed;

import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.SameBuildMapActivity;

public class SameBuildLocationListener implements LocationCallback {

	final SameBuildMapActivity activity;

	public SameBuildLocationListener(SameBuildMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationReceived(Location location) {
		// A null location only shows a toast; the stored coordinates stay as they were.
		if (location == null) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.gps_unavilable, Toast.LENGTH_SHORT).show();
		} else {
			SameBuildMapActivity.setLatitude(activity,
					location.getLatitude());
			SameBuildMapActivity.setLongitude(activity,
					location.getLongitude());
			Log.i("GPSActivity", "latitude:"
					+ SameBuildMapActivity.getLatitude(activity)
					+ "longitude:"
					+ SameBuildMapActivity.getLongitude(activity));
			// Sent after both coordinates are set, so message 2 builds its URL from this fix.
			SameBuildMapActivity.getHandler(activity).sendEmptyMessage(2);
		}
	}

}
