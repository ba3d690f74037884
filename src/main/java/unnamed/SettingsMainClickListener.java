/*
 * One listener serves all seven main buttons of the settings screen. The view id picks the
 * SettingsActivity static access method to call.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.SettingsActivity;

/**
 * OnClickListener for the main cluster of buttons in SettingsActivity:
 * sync account, backup/recover, startup, stop IM, soft keyboard,
 * feedback, and blacklist.
 */
public class SettingsMainClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    public SettingsMainClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A view with an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.account_synchronize: {
                SettingsActivity.accessOpenSyncAccount(activity);
                break;
            }
            case R.id.backup_recover: {
                SettingsActivity.accessOpenBackupRecover(activity);
                break;
            }
            // The startup, stop_im and soft_keybord ids lead to toggle calls; the others lead to
            // screens, the feedback call or the blacklist.
            case R.id.startup: {
                SettingsActivity.accessToggleStartup(activity);
                break;
            }
            case R.id.stop_im: {
                SettingsActivity.accessToggleStopIm(activity);
                break;
            }
            case R.id.soft_keybord: {
                SettingsActivity.accessToggleKeyboard(activity);
                break;
            }
            // The feedback button calls accessReportStepBack.
            case R.id.feedback: {
                SettingsActivity.accessReportStepBack(activity);
                break;
            }
            case R.id.blacklist: {
                SettingsActivity.accessOpenBlacklist(activity);
                break;
            }
        }
    }
}
