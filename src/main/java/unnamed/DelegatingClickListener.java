/*
 * Click handler that forwards each click to refresh on the adapter given at construction.
 */
package unnamed;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
	final TrendsTabView host;
	final TopicListAdapter action;

	DelegatingClickListener(TrendsTabView trendTabView, TopicListAdapter action) {
		host = trendTabView;
		this.action = action;
	}

	public void onClick(View v) {
		this.action.refresh();
	}
}
