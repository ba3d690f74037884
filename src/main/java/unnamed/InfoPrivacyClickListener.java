/*
 * Click handler for the three-way personal info visibility radio group. It unchecks all three
 * images, checks the clicked one and stores the matching card status on the activity.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.PrivacySettingActivity;

public class InfoPrivacyClickListener implements View.OnClickListener{
    final PrivacySettingActivity activity;

    public InfoPrivacyClickListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacySettingActivity.getRadioAll(activity).setImageResource(R.drawable.radio_uncheck);
        PrivacySettingActivity.getRadioFriend(activity).setImageResource(R.drawable.radio_uncheck);
        PrivacySettingActivity.getRadioOnlyMyself(activity).setImageResource(R.drawable.radio_uncheck);
        switch (v.getId()) {
        case R.id.checkbox_info_all_see:
            PrivacySettingActivity.getRadioAll(activity).setImageResource(R.drawable.radio_check);
            // Card status uses 0 for the all-see button, 2 for friend-see and 1 for only-myself,
            // the same values the contact group stores.
            PrivacySettingActivity.setCardStatus(activity, 0);
            break;
        case R.id.checkbox_info_friend_see:
            PrivacySettingActivity.getRadioFriend(activity).setImageResource(R.drawable.radio_check);
            PrivacySettingActivity.setCardStatus(activity, 2);
            break;
        case R.id.checkbox_info_myself_see:
            PrivacySettingActivity.getRadioOnlyMyself(activity).setImageResource(R.drawable.radio_check);
            PrivacySettingActivity.setCardStatus(activity, 1);
            break;
        // Any other view id leaves all three unchecked and the card status as it was.
        default:
            break;
        }
    }
}
