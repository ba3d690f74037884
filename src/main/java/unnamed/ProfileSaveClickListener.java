/*
 * On click, shows the picker dialog of the shared MyProfileHeadUtil instance and does nothing
 * else.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

public class ProfileSaveClickListener implements View.OnClickListener {

    final MyProfileEditActivity activity;

    public ProfileSaveClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyProfileHeadUtil.getInstance().showPickerDialog();
    }

}
