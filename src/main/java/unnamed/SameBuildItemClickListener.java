/*
 * Opens the interest search screen for the tapped address and closes the map screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.SameBuildMapActivity;
import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

public class SameBuildItemClickListener implements AdapterView.OnItemClickListener {

	final SameBuildMapActivity activity;

	public SameBuildItemClickListener(SameBuildMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GeocodeResult geocoderResult = (GeocodeResult) SameBuildMapActivity.getAddressList(
				activity).get(position);
		Intent interestIntent = new Intent(activity,
				SearchInterestChildActivity.class);
		// The address is sent as "request_key", and "DIFFERENCE" is set to "samebuild".
		interestIntent.putExtra("request_key", geocoderResult.getAddress());
		interestIntent.putExtra("DIFFERENCE", "samebuild");
		activity.startActivity(interestIntent);
		// Finishing this activity removes the map from the back stack.
		activity.finish();
	}

}
