/*
 * Fills the address box from the tapped search result and ends the picker with that result. The
 * region goes before the name unless it is empty or contains the text "null". So region "A" and
 * name "B" give "AB".
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.trends.GPSActivity;

public class GpsItemClickListener implements AdapterView.OnItemClickListener {
	final GPSActivity activity;

	public GpsItemClickListener(GPSActivity parent) {
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		GeocodeResult info = (GeocodeResult) GPSActivity.getResultItems(activity).get(position);

		String mp = info.getRegion();
		if (TextUtils.isEmpty(mp) || mp.contains("null")) {
			GPSActivity.getAddressInput(activity).setText(info.getName());
		} else {
			GPSActivity.getAddressInput(activity).setText(mp + info.getName());
		}

		GPSActivity.finishWithResult(activity);
	}
}
