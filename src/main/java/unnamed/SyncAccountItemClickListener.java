/*
 * Handles taps on sync account rows. The tapped row becomes the selected index, then its phone
 * value picks the action: "1" asks to confirm unlinking, and "0" calls
 * accessBuildNotificationText.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

/**
 * OnItemClickListener for ListView in SyncAccountActivity.
 * Handles clicking on account list items.
 */
public class SyncAccountItemClickListener implements AdapterView.OnItemClickListener {

    final SyncAccountActivity activity;

    public SyncAccountItemClickListener(SyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SyncAccountActivity.setSelectedIndex(activity, position);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric phone value.
        int state = Integer.valueOf(SyncAccountActivity.getAccounts(activity).get(position).getPhone());
        SyncAccountActivity.setSelectedIndex(activity, position);
        // Values other than 0 and 1 do nothing beyond selecting the row.
        if (state == 1) {
            // Show delete confirmation dialog
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.delete_sync_confirm)
                    .setPositiveButton(R.string.ok, SyncAccountActivity.getDialogListener(activity))
                    .setNegativeButton(R.string.cancel, SyncAccountActivity.getCancelListener(activity))
                    .show();
        } else if (state == 0) {
            SyncAccountActivity.accessBuildNotificationText(activity);
        }
    }
}
