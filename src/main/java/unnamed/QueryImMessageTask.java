/*
 * Background task that names its thread and loads the contact's read messages through the chat
 * listener. After that it asks the message store for the messages with this friend, by jid and
 * name.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class QueryImMessageTask implements Runnable {
  final ChatMessageActivity activity;

  public QueryImMessageTask(ChatMessageActivity chatmessageactivity) {
    activity = chatmessageactivity;
  }

  @Override
  public void run() {
    Thread.currentThread().setName("Query All IM Message Thread");
    ChatMessageActivity.getChatListener(activity).loadReadMessages(ChatMessageActivity.getContactInfo(activity));
    ChatMessageActivity.getMessageStore(activity).getMessagesByFriend(
        ChatMessageActivity.getContactInfo(activity).getJid(), ChatMessageActivity.getContactInfo(activity).getName());
  }
}
