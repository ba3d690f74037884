/*
 * Creates a group chat on a worker thread. It checks the group name with the IM service and
 * dismisses the progress dialog. It then either forwards the result, opens the multi-user chat and
 * clears the selection, or signals failure to the activity's handler.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

public class CreateGroupThread extends Thread {
    final SelectContactsActivity activity;
    final String groupName;
    final Object extra;

    public CreateGroupThread(SelectContactsActivity activity, String groupName, Object extra) {
        this.activity = activity;
        this.groupName = groupName;
        this.extra = extra;
    }

    @Override
    public void run() {
        ThirdPartyIMService im = ThirdPartyImManager.getInstance();
        boolean multi_user_chat = im.isFriendInvited(this.groupName);
        SelectContactsActivity.getProgressDialog(this.activity).dismiss();
        if (multi_user_chat) {
            SelectContactsActivity.forwardResult(this.activity, im, this.groupName, this.extra);
            MessageManager.getInstance().openMultiUserChat(this.activity, this.groupName);
            // The selection is cleared only after a success, so after a failure the user can retry
            // with the same contacts.
            SelectContactsActivity.getSelectedContacts(this.activity).clear();
            return;
        }
        // In SelectContactsHandler, what 1 shows the group chat error and reopens the group chat
        // dialog.
        this.activity.mHandler.sendEmptyMessage(1);
    }
}
