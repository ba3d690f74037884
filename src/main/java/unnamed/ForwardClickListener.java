package unnamed;

import android.view.View;

/**
 * Attached to the avatar in bindView. A click opens the details for trend.userId.
 */
class ForwardClickListener implements View.OnClickListener {

	final TrendsAdapter2 adapter;
	final TrendItem trend;
	ForwardClickListener(TrendsAdapter2 adapter, TrendItem trend) {
		this.adapter = adapter;
		this.trend = trend;
	}

	@Override
	public void onClick(View v) {
		ChatOpener.showFriendDetails(trend.userId, -1L);

	}

}
