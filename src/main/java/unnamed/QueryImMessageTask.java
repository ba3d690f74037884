package unnamed;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class QueryImMessageTask implements Runnable {
  final ChatMessageActivity activity;

  public QueryImMessageTask(ChatMessageActivity chatmessageactivity) {
    activity = chatmessageactivity;
  }

  @Override
  public void run() {
    // The thread name identifies this query in thread dumps.
    Thread.currentThread().setName("Query All IM Message Thread");
    // Loading runs before the store lookup by JID and name.
    ChatMessageActivity.getMessageLoader(activity).loadMessages(ChatMessageActivity.getChatContactInfo(activity));
    ChatMessageActivity.getMessageStore(activity).getMessagesByFriend(
        ChatMessageActivity.getChatContactInfo(activity).getJid(), ChatMessageActivity.getChatContactInfo(activity).getName());
  }
}
