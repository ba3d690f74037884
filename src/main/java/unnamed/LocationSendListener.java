/*
 * Receives the result of a location lookup for a pending chat message. On success, it sends that
 * message to each group contact in turn. On failure, it only asks the UI handler for a GPS toast
 * and a list refresh.
 */
package unnamed;

import android.location.Location;

import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.service.LocationListener;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

import java.util.Iterator;
import java.util.List;

public class LocationSendListener implements LocationListener {
	final GroupChatMessageActivity activity;
	
	
    public LocationSendListener(GroupChatMessageActivity activity2) {
		activity=activity2;
		
	}


	@Override
	public void getLocation(Location location, ChatMessage message) {
		// Codes 102 and 12 go out in that order, so the toast appears before the list redraws.
		if(location == null)
		{
			GroupChatMessageActivity.getUiHandler(activity).sendEmptyMessage(102);			
			GroupChatMessageActivity.getUiHandler(activity).sendEmptyMessage(12);
			return;
		}
		List chatList = GroupChatMessageActivity.getContactList(activity);
		ChatContactInfo chatContactInfo;
		// The loop's update step sends the message after each body run, so each contact gets one
		// send, with the friend number set and routing done first. An empty contact list sends
		// nothing.
		for(Iterator iterator1 = chatList.iterator(); iterator1.hasNext(); GroupChatMessageActivity.getMessageSender(activity).sendMessage(message))
		{
			chatContactInfo = (ChatContactInfo)iterator1.next();
			message.setFriendNumber(chatContactInfo.getJid());
			GroupChatMessageActivity.routeMessageFor(activity, chatContactInfo, message);
		}

	}

}
