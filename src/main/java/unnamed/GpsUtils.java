/*
 * Runs the location chain: requestLocation asks LocationFetcher for a fix, LocationReceiver
 * reverse-geocodes it, and AddressResolveCallback hands the address to reportLocation, which
 * builds a place name and queues a PublishBlogTask carrying it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.huawei.dsm.DsmApp;

public class GpsUtils {

	public static void requestLocation(Context context) {
		LocationFetcher.getLocation(context, new LocationReceiver());
	}
	
	static void reportLocation(AddressDetail address, double latitude, double longitude){
		if (address != null) {
			String location = null;
			boolean isZh = "zh".equalsIgnoreCase(DsmApp.getContext()
					.getResources().getConfiguration().locale.getLanguage()
					.trim());
			// In a zh locale the parts are joined directly, so province P, city C and district D
			// give "PCD"; otherwise they give "P,C,D".
			if (isZh) {
				location = address.province + address.city + address.district;
			} else {
				location = address.province + "," + address.city + ","
						+ address.district;
			}
			Log.i("GPSUtils",
					"latitude:" + latitude + " longitude:" + longitude
							+ " loaction name:" + location);
			PublishBlogTask task = new PublishBlogTask();
			task.setLocationName(latitude + "", longitude + "", location);
			TaskManager.getInstance().runTaskB(task);
		}
	}
}
