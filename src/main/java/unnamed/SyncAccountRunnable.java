/*
 * Calls accessApplyStartupTab on whichever thread runs it; SyncStartListener runs it on a new
 * thread.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

/**
 * Runnable that calls SyncAccountActivity.accessApplyStartupTab().
 */
public class SyncAccountRunnable implements Runnable {

    final SyncAccountActivity activity;

    SyncAccountRunnable(SyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SyncAccountActivity.accessApplyStartupTab(activity);
    }
}
