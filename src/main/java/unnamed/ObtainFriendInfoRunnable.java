package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

class ObtainFriendInfoRunnable implements Runnable {
	final ObtainFriendInfoThread obtain;
	ObtainFriendInfoRunnable(ObtainFriendInfoThread pObtain)
	{
		obtain=pObtain;
	}
	/**
	 * Loads friend info only for user type 10. A null chat contact or any other type is just
	 * logged. The contact is read again on each call.
	 */
	public void run() {
		if (MultiUserChatActivity.getChatContactInfo(obtain.activity) == null) {
			Log.e("MultiUserChatActivity",
					"[ObtainFriendInfoRunnable]error:mChatContactInfo is null");
			return;
		}
		if (10 == MultiUserChatActivity.getChatContactInfo(obtain.activity).getUserType())
		{
			MultiUserChatActivity.getFriendInfoHelper(obtain.activity).loadFriendInfo(
					MultiUserChatActivity.getChatContactInfo(obtain.activity));
		}
		else
		{
			Log.e("MultiUserChatActivity",
					"[ObtainFriendInfoRunnable]error:"+MultiUserChatActivity.getChatContactInfo(obtain.activity).getUserType());
		}
		
	}
}
