/*
 * Runnable that selects the chat list's last row; with an empty adapter it passes -1 to
 * setSelection.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class ScrollToBottomTask implements Runnable {
  final ChatMessageActivity activity;

  public ScrollToBottomTask(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ChatMessageActivity.getChatList(activity).setSelection(ChatMessageActivity.getChatAdapter(activity).getCount() - 1);
  }
}
