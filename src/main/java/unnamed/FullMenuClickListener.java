/*
 * Runs the action picked from a friend's long-press menu. The tapped position is looked up in the
 * code array, and the code selects call, send, edit, details, delete or the blacklist entry.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.DsmApp;

class FullMenuClickListener implements DialogInterface.OnClickListener {
    final FriendItemDialogs handler;
    final int[] actions;
    final FriendInfo2 item;
    final boolean blacklisted;

    FullMenuClickListener(FriendItemDialogs handlerParam, int[] actionsParam, FriendInfo2 itemParam, boolean blacklistedParam) {
        handler = handlerParam;
        actions = actionsParam;
        item = itemParam;
        blacklisted = blacklistedParam;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The tapped position indexes the code array, so it must be below the array's length;
        // codes without a case do nothing.
        switch (actions[which]) {
            case 0:
                FriendHelper.callPhone(item.description);
                break;
            case 1:
                FriendHelper.sendFriend(item);
                break;
            case 2:
                FriendHelper.editContact(item.lastActive);
                break;
            case 3:
                FriendHelper.showFriendDetails(item.name, item.lastActive);
                break;
            case 4:
                FriendHelper.confirmDeleteFriend(item, item.lastActive, null);
                break;
            case 5:
                // The flag was captured when the menu was built. When true, the id is removed from
                // the blacklist; when false, confirmAddContact is called with true.
                if (blacklisted) {
                    BlacklistManager.removeFromBlacklist(item.id, DsmApp.getContext());
                } else {
                    MessageUtil.confirmAddContact(item.displayName, item.id, true);
                }
                break;
        }
    }
}
