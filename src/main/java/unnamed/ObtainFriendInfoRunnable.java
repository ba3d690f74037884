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
		// not once the room's screen is closing (the management screen's result after leaving): that joins the room again
		if (obtain.activity.isFinishing()) {
			return;
		}
		if (MultiUserChatActivity.getContactInfo(obtain.activity) == null) {
			Log.e("MultiUserChatActivity",
					"[ObtainFriendInfoRunnable]error:mChatContactInfo is null");
			return;
		}
		if (10 == MultiUserChatActivity.getContactInfo(obtain.activity).getUserType())
		{
			// the room's stored messages, as the one-to-one chat loads them (the members, loaded on resume, give the title)
			MultiUserChatActivity.getChatListener(obtain.activity).loadReadMessages(
					MultiUserChatActivity.getContactInfo(obtain.activity));
		}
		else
		{
			Log.e("MultiUserChatActivity",
					"[ObtainFriendInfoRunnable]error:"+MultiUserChatActivity.getContactInfo(obtain.activity).getUserType());
		}
		
	}
}
