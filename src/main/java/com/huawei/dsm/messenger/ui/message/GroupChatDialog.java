package com.huawei.dsm.messenger.ui.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.huawei.dsm.messenger.R;

/**
 * Asks for the name of a new group chat with the chosen contacts. An empty name (handler code 0)
 * or one over MAX_NAME_LENGTH characters (code 2) is refused; a good one starts the creation.
 */
public class GroupChatDialog extends AlertDialog implements DialogInterface.OnClickListener {

    static final int MAX_NAME_LENGTH = 20;

    private final SelectContactsActivity activity;
    private final Object target;
    private final EditText nameView;

    public GroupChatDialog(SelectContactsActivity activity, Object target) {
        super(activity);
        this.activity = activity;
        this.target = target;
        nameView = new EditText(activity);
        nameView.setSingleLine(true);
        setTitle(R.string.group_chat_name);
        setView(nameView);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != BUTTON_POSITIVE) {
            return;
        }
        String name = nameView.getText().toString().trim();
        if (name.length() == 0) {
            activity.mHandler.sendEmptyMessage(0);
        } else if (name.length() > MAX_NAME_LENGTH) {
            activity.mHandler.sendEmptyMessage(2);
        } else {
            activity.createGroupChat(null, null, null, name, target, this);
        }
    }
}
