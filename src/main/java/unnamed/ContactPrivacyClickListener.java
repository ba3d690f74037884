/*
 * Click handler for the three-way contact visibility radio group on the privacy settings screen.
 * It resets all three button images to unchecked, then checks only the clicked one and stores the
 * matching contact status on the activity.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.PrivacySettingActivity;

public class ContactPrivacyClickListener implements View.OnClickListener {
    final PrivacySettingActivity activity;

    public ContactPrivacyClickListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing all three first means each case only has to check its own button, so exactly
        // one stays checked after a known click.
        PrivacySettingActivity.getContactAllButton(activity).setImageResource(R.drawable.radio_uncheck);
        PrivacySettingActivity.getContactFriendButton(activity).setImageResource(R.drawable.radio_uncheck);
        PrivacySettingActivity.getContactOnlyMyselfButton(activity).setImageResource(R.drawable.radio_uncheck);
        switch (v.getId()) {
        case R.id.checkbox_contact_all_see:
            PrivacySettingActivity.getContactAllButton(activity).setImageResource(R.drawable.radio_check);
            PrivacySettingActivity.setContactStatus(activity, 0);
            break;
        case R.id.checkbox_contact_friend_see:
            PrivacySettingActivity.getContactFriendButton(activity).setImageResource(R.drawable.radio_check);
            PrivacySettingActivity.setContactStatus(activity, 2);
            break;
        case R.id.checkbox_contact_myself_see:
            PrivacySettingActivity.getContactOnlyMyselfButton(activity).setImageResource(R.drawable.radio_check);
            PrivacySettingActivity.setContactStatus(activity, 1);
            break;

        // An unknown view id leaves all three buttons unchecked and the contact status unchanged.
        default:
            break;
        }
    }
}
