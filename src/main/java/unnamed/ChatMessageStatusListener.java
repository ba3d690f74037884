package unnamed;

import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

/**
 * Matches send results to the visible row for that packet id and updates that row on the UI
 * thread.
 */
public class ChatMessageStatusListener implements ChatMessageListener {
	final GroupChatMessageActivity activity;
	
    public ChatMessageStatusListener(GroupChatMessageActivity activity) {
		this.activity=activity;
	}

    // Finds the attachment holder of the visible list row showing the given packet id
    private AttachmentCallback findAttachmentHolder(String message)
    {
        AttachmentCallback holder = null;
        // Returns null when the list is missing or hidden, the id is null, or no visible row
        // matches. Messages scrolled off screen get no update here.
        if (GroupChatMessageActivity.getChatList(activity) != null && message != null && GroupChatMessageActivity.getChatList(activity).isShown())
        {
            for (int i = 0; i < GroupChatMessageActivity.getChatList(activity).getChildCount(); i++)
            {
                View parent = GroupChatMessageActivity.getChatList(activity).getChildAt(i);
                holder = (AttachmentCallback)parent.findViewById(R.id.im_attachment_layout).getTag();
                if (holder != null && message.equals(holder.getMessage().getPacketId()))
                {
                    break;
                }
                // Reset so a non-matching last row is not returned as a match.
                holder = null;
            }

        }
        return holder;
    }
    @Override
    public void onMessageEvent(ChatMessage chatMessage, boolean success, String errMsg)
    {
        AttachmentCallback holder = findAttachmentHolder(chatMessage.getPacketId());
        if (holder != null)
        {
            holder.getMessage().setStatus(chatMessage.getStatus());
            Log.i("wlq_chatmessageActivity", (new StringBuilder("IM_chatMessage_id=")).append(chatMessage.getId()).toString());
        }
        // Row views must be changed on the UI thread, so the outcome is posted to the
        // activity's handler. The SMS contacts get the file's address even when its row is not
        // on screen (yet), as the 1:1 chat sends its prompt.
        GroupChatMessageActivity.getUiHandler(activity).post(new SmsForwardTask(this, success, holder, errMsg));
    }
}
