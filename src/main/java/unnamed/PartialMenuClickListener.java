/*
 * Runs the action picked from the reduced friend menu by looking up the tapped position in the
 * code array; only codes 0, 1, 3 and 5 have actions.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.DsmApp;

class PartialMenuClickListener implements DialogInterface.OnClickListener {
	final FriendItemDialogs handler;
	final int[] actions;
	final FriendInfo2 item;
	final boolean blacklisted;

	PartialMenuClickListener(FriendItemDialogs handlerParam, int[] actionsParam, FriendInfo2 itemParam,
			boolean blacklistedParam) {
		handler = handlerParam;
		actions = actionsParam;
		item = itemParam;
		blacklisted = blacklistedParam;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (actions[which]) {
		case 0:
			FriendHelper.callPhone(item.description);
			break;
		case 1:
			FriendHelper.sendFriend(item);
			break;
		case 3:
			FriendHelper.showFriendDetails(item.name, item.lastActive);
			break;
		case 5:
			// Uses the blacklist flag captured when the menu was built. When true, the id is
			// removed from the blacklist; when false, confirmAddContact is called.
			if (blacklisted) {
				BlacklistManager.removeFromBlacklist(item.id, DsmApp.getContext());
			} else {
				MessageUtil.confirmAddContact(item.displayName, item.id, true);
			}
			break;
		}
	}
}
