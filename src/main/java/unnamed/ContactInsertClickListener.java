package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.dsm.DsmApp;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Handles the action dialog for entries that offer only codes 1, 3 and 6; any other code is
 * ignored.
 */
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
        switch(actions[i])
        {
        case 1: // '\001'
            FriendHelper.sendFriend(friend);
            break;

        case 3: // '\003'
            FriendHelper.showThirdpartyFriendDetails(friend.id, friend.sortIndex);
            break;

        case 6: // '\006'
        	Intent intent1 = new Intent("android.intent.action.INSERT", FriendHelper.getDefaultContactsUri());
            intent1.putExtra("name", friend.displayName);
			intent1.putExtra("im_protocol", FriendItemDialogs.mapActionCode(friend.sortIndex));
			String s = StringUtils.parseName(friend.id).replaceAll("\\\\40", "@");
			intent1.putExtra("im_handle", s);
            DsmApp.getContext().startActivity(intent1);
            break;
        }
    }

    final int actions[];
    final FriendInfo2 friend;
    final FriendItemDialogs friendItemDialogs;
}
