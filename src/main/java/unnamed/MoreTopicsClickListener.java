/*
 * Handles a click on the "more topics" row: asks the adapter for its next page, then shows the
 * loading label on that row and makes it unclickable so it can't request again.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

class MoreTopicsClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;

	MoreTopicsClickListener(TopicListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.loadNextPage();
		adapter.currentHolder.title
				.setText(DsmApp.getContext().getResources()
						.getString(R.string.loading_more_topic));
		adapter.currentHolder.title.setClickable(false);
		adapter.showMoreButton = true;
	}
}
