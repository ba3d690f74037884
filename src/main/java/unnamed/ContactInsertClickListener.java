/*
 * Handles a tap in a friend's option dialog by mapping the tapped position to an action code. The
 * action is then sent to FriendHelper, or, for code 6, an insert-contact intent is started.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.dsm.DsmApp;

import org.jivesoftware.smack.util.StringUtils;

class ContactInsertClickListener implements DialogInterface.OnClickListener
{

	ContactInsertClickListener(FriendItemDialogs friendItemDialogs, int aiAction[], FriendInfo2 friendInfo)
	{
		this.friendItemDialogs = friendItemDialogs;
        actions = aiAction;
        friend = friendInfo;
	}
	
	public void onClick(DialogInterface dialoginterface, int i)
    {
        // actions maps a dialog position to an action code. Codes other than 1, 3 and 6 do
        // nothing.
        switch(actions[i])
        {
        case 1:
            FriendHelper.sendFriend(friend);
            break;

        case 3:
            FriendHelper.showThirdpartyFriendDetails(friend.id, friend.sortIndex);
            break;

        case 6:
        	Intent intent = new Intent("android.intent.action.INSERT", FriendHelper.getDefaultContactsUri());
            intent.putExtra("name", friend.displayName);
			intent.putExtra("im_protocol", FriendItemDialogs.mapActionCode(friend.sortIndex));
			String handle = StringUtils.parseName(friend.id).replaceAll("\\\\40", "@");
			intent.putExtra("im_handle", handle);
            DsmApp.getContext().startActivity(intent);
            break;
        }
    }

    final int actions[];
    final FriendInfo2 friend;
    final FriendItemDialogs friendItemDialogs;
}
