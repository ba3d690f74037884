/*
 * Each click flips RemindWayActivity's shake reminder flag and redraws its checkbox.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.RemindWayActivity;

/**
 * Toggles the shake reminder flag in RemindWayActivity and updates its checkbox.
 */
public class RemindVibrationListener implements View.OnClickListener {

    final RemindWayActivity activity;

    public RemindVibrationListener(RemindWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Boolean newState = !RemindWayActivity.getShakeEnabled(activity);
        RemindWayActivity.setShakeEnabled(activity, newState);

        // The image comes from the flag read back after storing, not from newState, so it shows
        // what the activity actually keeps.
        if (RemindWayActivity.getShakeEnabled(activity)) {
            RemindWayActivity.getShakeImage(activity).setImageResource(R.drawable.checkbox_checked);
        } else {
            RemindWayActivity.getShakeImage(activity).setImageResource(R.drawable.checkbox_unchecked);
        }
    }
}
