package unnamed;

import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

/**
 * Runnable that calls SyncAccountActivity.startAuthorization().
 */
public class SyncAccountRunnable implements Runnable {

    final SyncAccountActivity activity;

    SyncAccountRunnable(SyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Called on the background thread started by SyncStartListener.
        SyncAccountActivity.startAuthorization(activity);
    }
}
