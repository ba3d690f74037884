/*
 * Click handler fixed to one row position of a TopicListAdapter: it stores that row's ItemData
 * name as the adapter's current topic, then opens that topic's detail. The position is bound at
 * construction.
 */
package unnamed;

import android.view.View;

class PageItemClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	final int position;

	PageItemClickListener(TopicListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View param) {
		adapter.currentTopic = ((ItemData) adapter.topics.get(position)).name;
		adapter.openTopicDetail(adapter.currentTopic);
	}
}
