package unnamed;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class QuerySmsMessageTask implements Runnable {
  final ChatMessageActivity activity;

  public QuerySmsMessageTask(ChatMessageActivity chatmessageactivity) {
    activity = chatmessageactivity;
  }

  @Override
  public void run() {
    Thread.currentThread().setName("Query All SMS Message Thread");
    // Loads SMS using the contact's session ID together with the target number.
    ChatMessageActivity.getMessageLoader(activity).loadSmsMessages(ChatMessageActivity.getChatContactInfo(activity).getSmsSessionID(),
        ChatMessageActivity.getTargetNumber(activity));
  }
}
