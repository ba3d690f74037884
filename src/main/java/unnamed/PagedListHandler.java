/*
 * Updates a TopicListAdapter once a page request ends: it notifies any loading listener, hides the
 * more button and loading view, and on failure steps the page number back.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PagedListHandler extends Handler {
	final TopicListAdapter adapter;

	PagedListHandler(TopicListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (adapter.loadingListener != null) {
			adapter.loadingListener.onOpen();
		}

		if (msg.what == 1) {
			adapter.showMoreButton = false;
			adapter.notifyDataSetChanged();
			adapter.setLoadingVisible(false);
		} else {
			adapter.showMoreButton = false;
			adapter.notifyDataSetChanged();
			adapter.setLoadingVisible(false);
			// Any what other than 1 counts as failure (PagedListCallback posts 2), so pageNo drops
			// by one, but never below 1.
			if (adapter.pageNo > 1) {
				adapter.pageNo--;
			}
		}
		super.handleMessage(msg);
	}
}
