package unnamed;

import android.view.View;

/**
 * Attached to the avatar in bindView. A click opens the details for trend.uid.
 */
class ForwardClickListener implements View.OnClickListener {

	final TrendsAdapter2 adapter;
	final MicroBlog trend;
	ForwardClickListener(TrendsAdapter2 adapter, MicroBlog trend) {
		this.adapter = adapter;
		this.trend = trend;
	}

	@Override
	public void onClick(View v) {
		FriendHelper.showFriendDetails(trend.uid, -1L);

	}

}
