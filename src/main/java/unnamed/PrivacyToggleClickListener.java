/*
 * Flips the stranger permission on each click and updates its checkbox image to match.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.PrivacySettingActivity;

public class PrivacyToggleClickListener implements View.OnClickListener {
    final PrivacySettingActivity activity;

    public PrivacyToggleClickListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Status 0 is shown as checked. Any other value, not only 1, counts as unchecked and is
        // reset to 0 with a checked image on click.
        if(PrivacySettingActivity.getStrangerStatus(activity)== 0) {
            PrivacySettingActivity.setStrangerStatus(activity, 1);
            PrivacySettingActivity.getAllowStrangerButton(activity).setImageResource(R.drawable.checkbox_unchecked);
        } else {
            PrivacySettingActivity.setStrangerStatus(activity, 0);
            PrivacySettingActivity.getAllowStrangerButton(activity).setImageResource(R.drawable.checkbox_checked);
        }
    }
}
