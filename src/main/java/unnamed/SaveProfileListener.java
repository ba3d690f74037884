package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

/**
 * Plus button of the IM section: opens the IM type chooser.
 */
public class SaveProfileListener implements View.OnClickListener {
    final MyProfileEditActivity activity;

    public SaveProfileListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyProfileEditActivity.showAccountChooserFor(activity);
    }
}
