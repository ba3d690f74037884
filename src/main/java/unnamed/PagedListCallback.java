package unnamed;

import android.os.Message;

class PagedListCallback implements ResultCallback {
	final TopicListAdapter adapter;

	PagedListCallback(TopicListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Failure does not touch the adapter here; it posts message 2 to adapter.handler.
	 */
	@Override
	public void onFailure(Object obj) {
		Message msg = new Message();
		msg.what = 2;
		adapter.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Object obj) {
		adapter.onTopicsLoaded(obj);
	}
}
