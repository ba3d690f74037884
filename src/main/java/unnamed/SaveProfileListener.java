package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

/**
 * Save button handler. All the saving work happens in the activity's saveProfile.
 */
public class SaveProfileListener implements View.OnClickListener {
    final MyProfileEditActivity activity;

    public SaveProfileListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyProfileEditActivity.saveProfile(activity);
    }
}
