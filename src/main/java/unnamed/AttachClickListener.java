/*
 * Opens an attachment chooser dialog when the bound view is clicked. The dialog lists the rows
 * from AttachMenuAdapter and passes the chosen row to AttachDialogClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class AttachClickListener implements View.OnClickListener {
    final GroupChatMessageActivity activity;

    public AttachClickListener(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setInverseBackgroundForced(true);
        AttachMenuAdapter attachMenuAdapter = new AttachMenuAdapter(this.activity, 0);
        // The dialog's row index is what the dialog listener maps to an action id, so the
        // adapter's row order must match that listener's id array.
        builder.setAdapter(attachMenuAdapter, new AttachDialogClickListener(this));
        builder.show();
    }
}
