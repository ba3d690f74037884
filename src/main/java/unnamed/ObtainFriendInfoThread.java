/*
 * Names the running thread, then posts an ObtainFriendInfoRunnable to the activity's message
 * handler, so the load runs on that handler's thread.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class ObtainFriendInfoThread implements Runnable {
	final MultiUserChatActivity activity;
	public ObtainFriendInfoThread(MultiUserChatActivity activity)
	{
		this.activity=activity;
	}
	public void run() {
		Thread.currentThread().setName("obtain friend info Thread");
		MultiUserChatActivity.getMessageHandler(activity).post(new ObtainFriendInfoRunnable(this));
	}
}
