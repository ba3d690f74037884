/*
 * When its dialog button is pressed, the dialog closes at once on the calling thread.
 * accessApplyStartupTab then runs on a separate thread, so that work does not block the UI thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

/**
 * Dismisses the dialog and runs SyncAccountRunnable on a background thread.
 */
public class SyncStartListener implements DialogInterface.OnClickListener {

    final SyncAccountActivity activity;

    public SyncStartListener(SyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new Thread(new SyncAccountRunnable(activity)).start();
    }
}
