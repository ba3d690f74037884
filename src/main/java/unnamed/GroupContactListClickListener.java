/*
 * A tap anywhere it is attached opens the activity's group contact list popup.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class GroupContactListClickListener implements View.OnClickListener {
	final GroupChatMessageActivity activity;
	
    public GroupContactListClickListener(GroupChatMessageActivity activity2) {
		activity=activity2;
		
	}

	@Override
	public void onClick(View v) {
		activity.showGroupContactListPopwindow();
	}

}
