/*
 * Removes the tapped contact from the group chat's contact list, then refreshes the title and the
 * contact grid. The grid position i is used directly as the index into the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final GroupChatMessageActivity activity;

    public ContactItemClickListener(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The last remaining contact cannot be removed
        if (GroupChatMessageActivity.getContactList(this.activity).size() == 1) {
            UiSettings.showToast(R.string.group_chat_toast);
            return;
        }
        // The title refresh and the grid notification come after the removal so both show the
        // shorter list.
        GroupChatMessageActivity.getContactList(this.activity).remove(i);
        GroupChatMessageActivity.refreshTitleFor(this.activity);
        GroupChatMessageActivity.getContactGridAdapter(this.activity).notifyDataSetChanged();
    }
}
