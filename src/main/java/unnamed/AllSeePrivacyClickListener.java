/*
 * Click handler for the two-option visibility radio pair on the privacy settings screen. It swaps
 * the check images between the all-see and friend-see buttons and records the choice as the
 * activity's blog status.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.PrivacySettingActivity;

/**
 * 全部可见和好友可见的单选键
 *
 */
public class AllSeePrivacyClickListener implements View.OnClickListener {
    final PrivacySettingActivity activity;

    public AllSeePrivacyClickListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 全部可见
        case R.id.checkbox_all_see:
            PrivacySettingActivity.getAllSeeButton(activity).setImageResource(R.drawable.radio_check);
            PrivacySettingActivity.getFriendSeeButton(activity).setImageResource(R.drawable.radio_uncheck);
            // Blog status 0 goes with the all-see button and the friend-see case below stores 2.
            // Clicks from any other view change nothing.
            PrivacySettingActivity.setBlogStatus(activity, 0);
            break;
        // 好友可见
        case R.id.checkbox_friend_see:
            PrivacySettingActivity.getAllSeeButton(activity).setImageResource(R.drawable.radio_uncheck);
            PrivacySettingActivity.getFriendSeeButton(activity).setImageResource(R.drawable.radio_check);
            PrivacySettingActivity.setBlogStatus(activity, 2);
            break;
        default:
            break;
        }
    }
}
