/*
 * Finishes the profile edit activity when the view is clicked, with no other step.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

public class ProfileBackClickListener implements View.OnClickListener {

    final MyProfileEditActivity activity;

    public ProfileBackClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
