/*
 * Runs on a background thread. It fetches the contact's FriendInteractionInfo by JID through
 * FriendInteractionQuery, then posts a FriendInfoUpdater to the activity's handler so the views
 * are updated on that handler's thread. The fetched info may be null; the updater handles that
 * case.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.model.FriendInteractionInfo;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * 加载好友信息
 */
public class FriendInfoLoader implements Runnable {
	/**
	 * Package-private so FriendInfoUpdater can reach the activity through its loader.
	 */
	final ChatMessageActivity activity;

	public FriendInfoLoader(ChatMessageActivity act) {
		super();
		activity = act;
	}

	@Override
	public void run() {
		Thread.currentThread().setName("obtain friend info Thread");
		FriendInteractionQuery friendInteractionQuery = new FriendInteractionQuery();
		FriendInteractionInfo info = friendInteractionQuery
				.fetchFriendInfo(ChatMessageActivity.getContactInfo(activity).getJid());
		ChatMessageActivity.getHandler(activity).post(new FriendInfoUpdater(this, info));
	}
}
