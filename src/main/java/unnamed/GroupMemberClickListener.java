/*
 * Click handler for a group member row: it opens the friend details for the member's jid, or for
 * its name when the jid is empty. When both are empty, nothing happens.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

class GroupMemberClickListener implements View.OnClickListener {
	final MultiUserChatListAdapter adapter;
	final String jid;
	final String name;
	GroupMemberClickListener(MultiUserChatListAdapter adapter,String pJid,String pName) {
		this.adapter = adapter;
		jid=pJid;
		name=pName;
	}
	public void onClick(View v) {
		if(!TextUtils.isEmpty(jid)){
			FriendHelper.showFriendDetails(jid, -1L);
		}else if(TextUtils.isEmpty(jid) && !TextUtils.isEmpty(name)){
			FriendHelper.showFriendDetails(name, -1L);
		}
	}
}
