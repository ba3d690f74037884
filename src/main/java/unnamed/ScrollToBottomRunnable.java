/*
 * Scrolls the group chat list to its last row by selecting position count minus one. With an empty
 * adapter that position is -1.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class ScrollToBottomRunnable implements Runnable {
    final GroupChatMessageActivity activity;

    public ScrollToBottomRunnable(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void run() {
        GroupChatMessageActivity.getChatList(this.activity).setSelection(GroupChatMessageActivity.getChatAdapter(this.activity).getCount() - 1);
    }
}
