/*
 * Opens the group chat's attachment menu as a list dialog built on AttachMenuAdapter, with the
 * choice handled by AttachDialogListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class MultiUserChatAttachClickListener implements View.OnClickListener {
    final MultiUserChatActivity activity;

    public MultiUserChatAttachClickListener(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setInverseBackgroundForced(true);
        // The dialog listener gets this listener rather than the activity, and can reach the
        // activity through its activity field.
        builder.setAdapter(new AttachMenuAdapter(this.activity, 0), new AttachDialogListener(this));
        builder.show();
    }
}
