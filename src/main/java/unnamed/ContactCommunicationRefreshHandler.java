/*
 * Redraws the adapter's list for any message it receives, on the thread the handler belongs to.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ContactCommunicationRefreshHandler extends Handler {

	final ContactCommunicationAdapter adapter;

	ContactCommunicationRefreshHandler(ContactCommunicationAdapter adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
