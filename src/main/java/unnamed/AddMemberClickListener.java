/*
 * Starts the contact picker from the group chat screen when a view is tapped, and marks the intent
 * with the action "add_group_message".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

public class AddMemberClickListener implements View.OnClickListener {
    final GroupChatMessageActivity activity;

    public AddMemberClickListener(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SelectContactsActivity.class);
        intent.setAction("add_group_message");
        // The result comes back to the activity with request code 123456, so the activity's result
        // handling must check for this same number.
        this.activity.startActivityForResult(intent, 123456);
    }
}
