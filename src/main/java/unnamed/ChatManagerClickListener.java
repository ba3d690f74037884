package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;
import com.huawei.dsm.messenger.ui.im.MultiUserChatManagerActivity;

/**
 * Opens the chat management screen.
 */
public class ChatManagerClickListener implements View.OnClickListener {
    final MultiUserChatActivity activity;

    public ChatManagerClickListener(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void onClick(View view) {
        // The click does nothing until a chat id exists.
        if (MultiUserChatActivity.getGroupMembers(this.activity) != null) {
            Intent intent = new Intent(this.activity, MultiUserChatManagerActivity.class);
            // The room's name is passed under "chatContactInfo" (the name label shows the members),
            // and the result comes back with request code 3.
            intent.putExtra("chatContactInfo", MultiUserChatActivity.getContactInfo(this.activity).getName());
            this.activity.startActivityForResult(intent, 3);
        }
    }
}
