/*
 * Runs off the UI thread. For each group contact whose user type is neither 4 nor 5, it builds a
 * text message from the contact's card note, saves it and clears the note. Only the last message
 * built is then passed to sendMessage, and with no such contacts nothing is sent.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

import java.util.List;

public class SendCardNotesThread extends Thread {
    final GroupChatMessageActivity activity;

    public SendCardNotesThread(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void run() {
        ChatMessage chatMessage = null;
        for (ChatContactInfo chatContactInfo : (List<ChatContactInfo>) GroupChatMessageActivity.getContactList(this.activity)) {
            if (!(4 == chatContactInfo.getUserType() || 5 == chatContactInfo.getUserType())) {
                chatMessage = ImMessageUtils.createSendMessage(this.activity, chatContactInfo.getCardNote(), chatContactInfo, "text");
                GroupChatMessageActivity.getMessageSender(this.activity).saveMessage(chatMessage);
                chatContactInfo.setCardNote(null);
            }
        }
        // chatMessage stays null when the list is empty or every contact is of type 4 or 5.
        if (chatMessage != null) {
            GroupChatMessageActivity.getMessageSender(this.activity).sendMessage(chatMessage);
        }
    }
}
