/*
 * Forwards friend taps to a Handler as message 12, carrying the friend, but only while a
 * SelectContactsActivity instance exists. Long presses are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

public class HandlerFriendItemListener implements FriendItemListener {

	private Handler handler;

	public HandlerFriendItemListener(Handler handler) {
		super();
		this.handler = handler;
	}

	public void onFriendItemClick(FriendInfo2 friend) {
		if (SelectContactsActivity.getInstance() != null) {
			Message msg = new Message();
			msg.what = 12;
			msg.obj = friend;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFriendItemLongClick(FriendInfo2 friendInfo2) {
	}

}
