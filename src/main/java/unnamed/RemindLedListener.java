/*
 * Each click flips RemindWayActivity's desktop reminder flag and redraws its checkbox.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.RemindWayActivity;

/**
 * Toggles the desktop reminder flag in RemindWayActivity and updates its checkbox.
 */
public class RemindLedListener implements View.OnClickListener {

    final RemindWayActivity activity;

    public RemindLedListener(RemindWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Boolean newState = !RemindWayActivity.getDesktopEnabled(activity);
        RemindWayActivity.setDesktopEnabled(activity, newState);

        // The image comes from the flag read back after storing, not from newState, so it shows
        // what the activity actually keeps.
        if (RemindWayActivity.getDesktopEnabled(activity)) {
            RemindWayActivity.getDesktopImage(activity).setImageResource(R.drawable.checkbox_checked);
        } else {
            RemindWayActivity.getDesktopImage(activity).setImageResource(R.drawable.checkbox_unchecked);
        }
    }
}
