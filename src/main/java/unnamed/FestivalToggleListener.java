/*
 * Opens or closes the festival selection panel on each click, switching the selector image between
 * hekaselectt (open) and hekaselect (closed).
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.FestivalActivity;

public class FestivalToggleListener implements View.OnClickListener {

	final FestivalActivity activity;

	public FestivalToggleListener(FestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only GONE counts as closed; a panel that is VISIBLE or INVISIBLE is made GONE.
		if (FestivalActivity.getFestivalLayout(activity).getVisibility() == View.GONE) {
			FestivalActivity.getSelectedImage(activity).setBackgroundResource(
					R.drawable.hekaselectt);
			FestivalActivity.getFestivalLayout(activity).setVisibility(View.VISIBLE);
		} else {
			FestivalActivity.getFestivalLayout(activity).setVisibility(View.GONE);
			FestivalActivity.getSelectedImage(activity).setBackgroundResource(R.drawable.hekaselect);
		}

	}

}
