/*
 * Runs the friend menu entry that was tapped. The actions array maps each dialog position to an
 * action code, so the menu can show any subset of actions in any order.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.DsmApp;

class ContactMenuClickListener implements DialogInterface.OnClickListener
{

	ContactMenuClickListener(FriendItemDialogs friendItemDialogs, int aiAction[], FriendInfo2 friendInfo, boolean flag)
	{
		this.friendItemDialogs = friendItemDialogs;
        actions = aiAction;
        friend = friendInfo;
        local = flag;
	}

	public void onClick(DialogInterface dialoginterface, int which)
    {
        // With actions {0, 3, 5}, tapping the second entry gives which 1, so code 3 opens the
        // friend's details; a code outside 0 to 5 does nothing.
        switch(actions[which])
        {
        case 0:
			FriendHelper.callPhone(friend.description);
            break;

        case 1:
            FriendHelper.sendFriend(friend);
            break;

        case 2:
            FriendHelper.editContact(friend.lastActive);
            break;

        case 3:
            FriendHelper.showFriendDetails(friend.name, friend.lastActive);
            break;

        case 4:
			FriendHelper.confirmDeleteFriend(friend, friend.lastActive, null);
            break;

        case 5:
            // A local entry is taken off the blacklist by id; otherwise the user is asked to
            // confirm adding it as a contact.
            if(local)
				BlacklistManager.removeFromBlacklist(friend.id, DsmApp.getContext());
            else
            	MessageUtil.confirmAddContact(friend.displayName, friend.id, true);
            break;
        }
    }

    final int actions[];
    final FriendInfo2 friend;
    final boolean local;
	final FriendItemDialogs friendItemDialogs;

}
