/*
 * Handles clicks on the profile card fields, choosing the action by the clicked view's id. The
 * nickname and normal-name fields only log. The two sex options switch the radio icons and set the
 * gender. The birthday field opens a date picker. The occupation field starts SelectCareerActivity
 * for a result.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;
import com.huawei.dsm.messenger.ui.search.SelectCareerActivity;

public class ProfileFieldClickListener implements View.OnClickListener {

    final MyProfileEditActivity activity;

    public ProfileFieldClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the six listed fall through the switch with no effect.
        switch (v.getId()) {
        case R.id.me_card_nickname:
            Log.i("MyProfileEditActivity", "me_card_nickname");
            break;
        case R.id.me_card_normalname:
            Log.i("MyProfileEditActivity", "me_card_normalname");
            break;
        case R.id.me_card_sex_man:
            MyProfileEditActivity.getSexManIcon(activity).setImageResource(R.drawable.radiobutton_on);
            MyProfileEditActivity.getSexWomanIcon(activity).setImageResource(R.drawable.radiobutton_off);
            // Gender 0 goes with the man option and 1 with the woman option. Both icons are set
            // each time, so exactly one shows as on.
            MyProfileEditActivity.setGender(activity, 0);
            break;
        case R.id.me_card_sex_woman:
            MyProfileEditActivity.getSexManIcon(activity).setImageResource(R.drawable.radiobutton_off);
            MyProfileEditActivity.getSexWomanIcon(activity).setImageResource(R.drawable.radiobutton_on);
            MyProfileEditActivity.setGender(activity, 1);
            break;
        case R.id.me_card_birthday:
            MyProfileEditActivity.showDatePickerFor(activity);
            break;
        case R.id.me_card_occupation:
            Intent mCareerIntent = new Intent(activity, SelectCareerActivity.class);
            // The chosen career returns to this activity under the GETCAREER request code.
            activity.startActivityForResult(mCareerIntent, MyProfileEditActivity.GETCAREER);
            break;
        }
    }

}
