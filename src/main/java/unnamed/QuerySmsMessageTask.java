/*
 * Background task that names its thread and loads the contact's SMS messages through the chat
 * listener, keyed by SMS session id and phone number.
 */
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
    ChatMessageActivity.getChatListener(activity).loadSmsMessages(ChatMessageActivity.getContactInfo(activity).getSmsSessionID(),
        ChatMessageActivity.getPhoneNumber(activity));
  }
}
