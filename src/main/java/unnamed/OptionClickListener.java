/*
 * Sends a choice from a three-item dialog list to contact backup, contact restore or friend sync,
 * by the item's position.
 */
package unnamed;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {
    OptionClickListener(FriendListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // which is the index of the tapped item: 0 backs up, 1 restores, 2 syncs; any other value,
        // including button ids, does nothing.
        switch (which) {
            case 0:
                FriendHelper.backupContacts();
                break;
            case 1:
                FriendHelper.restoreContacts();
                break;
            case 2:
                FriendHelper.syncFriends();
                break;
            default:
                break;
        }
    }

    final FriendListFragment owner;
}
