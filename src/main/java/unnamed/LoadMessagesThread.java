/*
 * Runs off the UI thread. It builds one outgoing text message per group contact from the keyword
 * string, then hands the whole list to the message sender in one sendMessages call.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class LoadMessagesThread extends Thread {
    final GroupChatMessageActivity activity;
    final String keyword;

    public LoadMessagesThread(GroupChatMessageActivity groupChatMessageActivity, String keyword) {
        this.activity = groupChatMessageActivity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List arrayList = new ArrayList();
        for (ChatContactInfo chatContactInfo : (List<ChatContactInfo>) GroupChatMessageActivity.getContactList(this.activity)) {
            arrayList.add(ImMessageUtils.createSendMessage(this.activity, this.keyword, chatContactInfo, "text"));
        }
        GroupChatMessageActivity.getMessageSender(this.activity).sendMessages(arrayList);
    }
}
