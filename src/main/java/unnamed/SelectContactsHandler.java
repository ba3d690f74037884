/*
 * Handler for the contact picker screen that turns message codes into error toasts or a contact
 * selection.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

public class SelectContactsHandler extends Handler {
    final SelectContactsActivity activity;

    public SelectContactsHandler(SelectContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String showMsg = "";
        // 0 and 2 only pick an error text, and 1 also reopens the group chat dialog. 12 selects
        // the FriendInfo2 in obj; other codes do nothing.
        switch (msg.what) {
            case 0:
                showMsg = this.activity.getResources().getString(R.string.error_group_chat_null_name);
                break;
            case 1:
                showMsg = this.activity.getResources().getString(R.string.error_group_chat);
                SelectContactsActivity.getGroupChatDialog(this.activity).show();
                break;
            case 2:
                showMsg = this.activity.getResources().getString(R.string.group_chat_name_long);
                break;
            case 12:
                // A null obj makes code 12 do nothing.
                if (msg.obj != null) {
                    this.activity.selectContacts((FriendInfo2) msg.obj);
                    showMsg = "";
                    break;
                }
                break;
        }
        // An empty text, as left by code 12 and unknown codes, shows no toast.
        if (!TextUtils.isEmpty(showMsg)) {
            this.activity.showToast(showMsg);
        }
    }
}
