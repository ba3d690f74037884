/*
 * Runs the same-building map's UI steps on the looper of the thread that builds it: 1 shows a GPS
 * prompt and closes, 2 loads the map page for the stored coordinates, and 3 redraws the address
 * list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.SameBuildMapActivity;

public class SameBuildMapHandler extends Handler {

	final SameBuildMapActivity activity;

	public SameBuildMapHandler(SameBuildMapActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			SameBuildMapActivity
					.showToastFor(activity, R.string.publishblog_gps_prompt);
			activity.finish();
			break;
		case 2:
			// The coordinates are added as query values in their string form, so longitude 12.5
			// and latitude 41.9 give "longitude=12.5&latitude=41.9".
			SameBuildMapActivity
					.getWebView(activity)
					.loadUrl(
							UrlConstants.showGoogleMapUrl +
									"longitude="
											+ SameBuildMapActivity
													.getLongitude(activity)
											+ "&latitude="
											+ SameBuildMapActivity
													.getLatitude(activity));
			break;
		case 3:
			// This case needs an adapter to exist already.
			SameBuildMapActivity.getAdapter(activity).notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
