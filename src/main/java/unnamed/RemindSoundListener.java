/*
 * Each click flips RemindWayActivity's bell reminder flag and redraws its checkbox.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.RemindWayActivity;

/**
 * Toggles the bell reminder flag in RemindWayActivity and updates its checkbox.
 */
public class RemindSoundListener implements View.OnClickListener {

    final RemindWayActivity activity;

    public RemindSoundListener(RemindWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Boolean newState = !RemindWayActivity.getBellEnabled(activity);
        RemindWayActivity.setBellEnabled(activity, newState);

        // The image comes from the flag read back after storing, not from newState, so it shows
        // what the activity actually keeps.
        if (RemindWayActivity.getBellEnabled(activity)) {
            RemindWayActivity.getBellImage(activity).setImageResource(R.drawable.checkbox_checked);
        } else {
            RemindWayActivity.getBellImage(activity).setImageResource(R.drawable.checkbox_unchecked);
        }
    }
}
