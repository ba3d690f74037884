/*
 * Handles each feed request started by TrendsAdapter2: a failure posts message 3 to the adapter's
 * messageHandler, and a success merges the page into the shared list under the lock, reports the
 * list state to uiHandler and posts message 1.
 */
package unnamed;

import android.os.Message;

import java.util.ArrayList;

/**
 * onSuccess only posts message 3. onFailure receives a FeedList and merges its items into the
 * shared list.
 */
class TrendsCallback implements ResultCallback {

	final TrendsAdapter2 adapter;

	TrendsCallback(TrendsAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFailure(Object result) {
		Message msg = new Message();
		msg.what = 3;
		adapter.messageHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Object result) {
		FeedList response = (FeedList) result;
		// A null response or item list ends here with no message.
		if (response != null && response.items != null) {

			// A missing or empty flag becomes "0" so Integer.valueOf can parse it.
			if(response.pageFlag == null || response.pageFlag.equals("")){
				response.pageFlag = "0";
			}
			// Integer.valueOf throws NumberFormatException for a non-numeric flag.
			TrendsAdapter2.setPageFlag(Integer.valueOf(response.pageFlag));
			synchronized (TrendsAdapter2.lock) {
				if (TrendsAdapter2.items == null) {
					TrendsAdapter2.items = new ArrayList();
				}
				if (TrendsAdapter2.pageNumber == 1) {
					TrendsAdapter2.items.clear();
				}
				// Caps growth: 40 held plus 10 new is 50, so the 10 oldest go, itemPosition
				// becomes 30 and the list ends at 40.
				if (TrendsAdapter2.items.size() + response.items.size() < 41) {
					adapter.itemPosition = TrendsAdapter2.items.size();
					TrendsAdapter2.items.addAll(response.items);
				} else {
					for (int i = 0; i < 10; i++) {
						if (!TrendsAdapter2.items.isEmpty()) {
							TrendsAdapter2.items.remove(0);
						}
					}
					adapter.itemPosition = TrendsAdapter2.items.size();
					TrendsAdapter2.items.addAll(response.items);
				}
				// Message 12 when the list holds at least 10 items, else 13; loadingMore adds 7 or
				// 8.
				if (TrendsAdapter2.items.size() >= 10) {
					Message msg = adapter.uiHandler
							.obtainMessage(12);
					adapter.uiHandler.sendMessage(msg);

					if (adapter.loadingMore) {
						adapter.loadingMore = false;
						Message loadMoreMsg = adapter.uiHandler
								.obtainMessage(7);
						adapter.uiHandler.sendMessage(loadMoreMsg);
					}
				} else {
					Message msg = adapter.uiHandler
							.obtainMessage(13);
					adapter.uiHandler.sendMessage(msg);
					if (adapter.loadingMore) {
						Message loadMoreMsg = adapter.uiHandler
								.obtainMessage(8);
						adapter.uiHandler.sendMessage(loadMoreMsg);
					}
				}
			}
			Message msg = new Message();
			msg.what = 1;
			adapter.messageHandler.sendMessage(msg);
		}

	}

}
