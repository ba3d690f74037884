/*
 * Flips the public-friend status on each click and updates its checkbox image. Here 0 is shown as
 * checked and 1 as unchecked.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.PrivacySettingActivity;

public class ReverseToggleClickListener implements View.OnClickListener {
    final PrivacySettingActivity activity;

    public ReverseToggleClickListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only 1 flips to 0. Any other value, 0 or otherwise, becomes 1 with an unchecked image.
        if(PrivacySettingActivity.getFriendStatus(activity) == 1) {
            PrivacySettingActivity.setFriendStatus(activity, 0);
            PrivacySettingActivity.getPublicFriendButton(activity).setImageResource(R.drawable.checkbox_checked);
        } else {
            PrivacySettingActivity.setFriendStatus(activity, 1);
            PrivacySettingActivity.getPublicFriendButton(activity).setImageResource(R.drawable.checkbox_unchecked);
        }
    }
}
