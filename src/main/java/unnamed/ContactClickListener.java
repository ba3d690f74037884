/*
 * Click listener that opens a chat with one stored user id through MessageUtil.openChat, always
 * passing 2 as the second argument.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.message.SystemMessageActivity;

public class ContactClickListener implements View.OnClickListener {
    final SystemMessageActivity activity;
    final String userId;

    public ContactClickListener(SystemMessageActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        MessageUtil.openChat(this.userId, 2);
    }
}
