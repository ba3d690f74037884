/*
 * Opens the contact picker for a group chat. The extras carry the account names of the room's
 * current members and the chat contact's name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.Affiliate;

public class GroupInviteClickListener implements View.OnClickListener {
	final MultiUserChatActivity activity;
	public GroupInviteClickListener(MultiUserChatActivity activity)
	{
		this.activity=activity;
	}
	public void onClick(View view) {
		Intent intent = new Intent(activity, SelectContactsActivity.class);
		intent.setAction("group chat");
		ArrayList<String> jids = new ArrayList<String>();
		// When the member list is null, an empty list is still passed. Each account is the local
		// part of the JID.
		if (MultiUserChatActivity.getGroupMembers(activity) != null) {
			for (Affiliate occupant : (List<Affiliate>) MultiUserChatActivity.getGroupMembers(activity)) {
				jids.add(StringUtils.parseName(occupant.getJid())); 
			}			
		}	
		intent.putStringArrayListExtra("group_members", jids);		
		intent.putExtra("chatContactInfo", MultiUserChatActivity.getContactInfo(activity).getName());
		activity.startActivity(intent);
	}
}
