/*
 * Asks for confirmation before a sync account is unlinked. It selects the row from the clicked
 * view's tag, then shows a dialog that uses the activity's OK and cancel listeners.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

/**
 * OnClickListener for the account delete/unbind button in SyncAccountActivity.
 * Shows a confirmation dialog before proceeding.
 */
public class SyncAccountDeleteClickListener implements View.OnClickListener {

    final SyncAccountActivity activity;

    public SyncAccountDeleteClickListener(SyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer row position. Without a tag, the earlier selected index stays
        // and the dialog acts on that row.
        if (v.getTag() != null) {
            SyncAccountActivity.setSelectedIndex(activity, (Integer) v.getTag());
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_sync_confirm)
                .setPositiveButton(R.string.ok, SyncAccountActivity.getDialogListener(activity))
                .setNegativeButton(R.string.cancel, SyncAccountActivity.getCancelListener(activity))
                .show();
    }
}
