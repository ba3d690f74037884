package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Any message makes the adapter notify its list of changed data.
 */
class AdapterRefreshHandler2 extends Handler {

	final CommunicationAdapter2 adapter;

	AdapterRefreshHandler2(CommunicationAdapter2 adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
