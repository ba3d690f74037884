/*
 * Applies fetched friend info to the chat screen on the handler's thread. It fills the name view
 * when the contact has no name and copies friend flags 1 to 5 into the contact's user type. It
 * then configures the screen by user type: types 1 to 3 get the call button, signature, read
 * messages and a status update; types 4 and 5 get the invite view, phone number and SMS messages.
 * A null contact aborts, and null info skips straight to the user-type switch with the existing
 * type.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.logic.model.FriendInteractionInfo;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

class FriendInfoUpdater implements Runnable {
	final FriendInteractionInfo info;
	final FriendInfoLoader loader;

	FriendInfoUpdater(FriendInfoLoader l, FriendInteractionInfo i) {
		this.loader = l;
		this.info = i;
	}

	private void applyFriendFlag(int friendFlag) {
		// Flags 1 to 5 become the same user type; any other flag leaves the type unchanged and
		// only logs.
		switch (friendFlag) {
		case 1:
			ChatMessageActivity.getContactInfo(loader.activity).setUserType(1);
			break;
		case 2:
			ChatMessageActivity.getContactInfo(loader.activity).setUserType(2);
			break;
		case 3:
			ChatMessageActivity.getContactInfo(loader.activity).setUserType(3);
			break;
		case 4:
			ChatMessageActivity.getContactInfo(loader.activity).setUserType(4);
			break;
		case 5:
			ChatMessageActivity.getContactInfo(loader.activity).setUserType(5);
			break;
		default:
			Log.i(ChatMessageActivity.getLogTag(), "friend friendFlag = " + info.getFriendFlag());
			break;
		}
	}

	@Override
	public void run() {
		if (ChatMessageActivity.getContactInfo(loader.activity) == null) {
			Log.e(ChatMessageActivity.getLogTag(), "mChatContactInfo is null");
			return;
		}
		if (info != null) {
			// The fetched name is used only when the contact's own name is empty and the fetched
			// one is not.
			if (TextUtils.isEmpty(ChatMessageActivity.getContactInfo(loader.activity).getName())
					&& !TextUtils.isEmpty(info.getName())) {
				ChatMessageActivity.getNameView(loader.activity).setText(info.getName());
			}
			applyFriendFlag(info.getFriendFlag());
		}
		// With null info, the switch uses whatever user type the contact already had.
		switch (ChatMessageActivity.getContactInfo(loader.activity).getUserType()) {
		case 1:
		case 2:
		case 3:
			ChatMessageActivity.getCallButton(loader.activity).setVisibility(View.VISIBLE);
			ChatMessageActivity.getSignView(loader.activity).setText(
					AppHelper.getCurrentUser().getSignature(ChatMessageActivity.getContactInfo(loader.activity).getJid()));
			ChatMessageActivity.getInviteView(loader.activity).setVisibility(View.GONE);
			ChatMessageActivity.getChatListener(loader.activity).loadReadMessages(
					ChatMessageActivity.getContactInfo(loader.activity));
			ChatMessageActivity.getImManager(loader.activity).updateStatus(
					ChatMessageActivity.getContactInfo(loader.activity).getJid(),
					ChatMessageActivity.getContactInfo(loader.activity).getName());
			break;
		case 4:
		case 5:
			// The contact is given to the chat listener before loadSmsMessages runs below.
			ChatMessageActivity.getChatListener(loader.activity).setContactInfo(
					ChatMessageActivity.getContactInfo(loader.activity));
			ChatMessageActivity.getCallButton(loader.activity).setVisibility(View.GONE);
			ChatMessageActivity.getInviteView(loader.activity).setVisibility(View.VISIBLE);
			ChatMessageActivity.getNameView(loader.activity).setText(
					ChatMessageActivity.getContactInfo(loader.activity).getName());
			ChatMessageActivity.getSignView(loader.activity).setText(ChatMessageActivity.getPhoneNumber(loader.activity));
			// With no name, the phone number moves to the name view and the sign view is cleared,
			// overriding the two settings just made.
			if (TextUtils.isEmpty(ChatMessageActivity.getContactInfo(loader.activity).getName())) {
				ChatMessageActivity.getNameView(loader.activity).setText(
						ChatMessageActivity.getPhoneNumber(loader.activity));
				ChatMessageActivity.getSignView(loader.activity).setText("");
			}
			ChatMessageActivity.getChatListener(loader.activity).loadSmsMessages(
					ChatMessageActivity.getContactInfo(loader.activity).getSmsSessionID(),
					ChatMessageActivity.getPhoneNumber(loader.activity));
			break;
		default:
			Log.i(ChatMessageActivity.getLogTag(), "user type is ="
					+ ChatMessageActivity.getContactInfo(loader.activity).getUserType());
			break;
		}
	}
}
