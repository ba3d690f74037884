package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

/**
 * Dialog click listener for SyncAccountActivity that takes no action.
 */
public class SyncAccountCancelListener implements DialogInterface.OnClickListener {

    final SyncAccountActivity activity;

    public SyncAccountCancelListener(SyncAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the default dismissal of the AlertDialog button happens.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Intentionally does nothing
    }
}
