/*
 * On click, opens the friend details through ChatMessageActivity.showFriendDetails, passing the
 * current contact's JID and user type as read at click time.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * 打开联系人详情
 */
public class OpenContactListener implements View.OnClickListener {
    final ChatMessageActivity activity;

    public OpenContactListener(ChatMessageActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View v) {
        ChatMessageActivity.showFriendDetails(activity, ChatMessageActivity.getContactInfo(activity).getJid(),
                ChatMessageActivity.getContactInfo(activity).getUserType());
    }
}
