/*
 * Reconciles the stored friends with a freshly fetched list: each fetched friend is saved, uids
 * already stored are crossed off, and the stored uids left over are deleted. When notifyUser is
 * set, a broadcast reports how many fetched friends were new, and at the end the session's list
 * mode is set to 1.
 */
package unnamed;

import android.content.Intent;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;

import java.util.Iterator;
import java.util.List;

class SyncNotifyTask extends AbstractTask {

	private boolean notifyUser;

	SyncNotifyTask(boolean sendNotify) {
		notifyUser = sendNotify;
	}

	private void sendNewFriendBroadcast(int c) {
		Intent intent = new Intent("com.huawei.android.dsm.notifiy.newfriend");
		intent.putExtra("android.intent.extra.INTENT", c);
		DsmApp.getContext().sendBroadcast(intent);

	}

	private void syncNewFriends() {
		FriendsStore fs = new SnsFriendsDao();
		List alreadyFriends = fs.loadFriendIds();
		List friends = fs.fetchFriends();
		if (friends != null) {
			int newFriends = friends.size();
			Iterator iter = friends.iterator();
			while (iter.hasNext()) {
				if (isRunning())
					return;
				SNSFriendsItem sf = (SNSFriendsItem) iter.next();
				fs.saveFriend(sf);
				// Each fetched uid that was already stored lowers the count; for example, 5
				// fetched with 3 already stored gives 2 new.
				newFriends = alreadyFriends.remove(sf.uid) ? newFriends - 1
						: newFriends;
			}
			if (notifyUser) {
				// The broadcast count is never below 0.
				if (newFriends < 0) {
					newFriends = 0;
				}
				sendNewFriendBroadcast(newFriends);
			}
			// Stored uids that were not in the fetched list remain here and are deleted.
			iter = alreadyFriends.iterator();
			while (iter.hasNext()) {
				if (isRunning())
					return;
				String uid = (String) iter.next();
				fs.deleteFriend(uid);
			}
		}
	}

	@Override
	protected void onExecute() {

	}

	@Override
	protected void onCancel() {
		syncNewFriends();
		if (isRunning())
			return;
		AppHelper.getSessionCache().setListMode(1);
	}

}
