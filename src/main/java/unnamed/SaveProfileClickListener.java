package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.logic.model.UserInfo;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.util.ArrayList;

/**
 * Save button of the profile editor. It validates and collects every field group, then either
 * shows the errors or saves in the background.
 */
public class SaveProfileClickListener implements View.OnClickListener {

    final MyProfileEditActivity activity;


    public SaveProfileClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored while busy, so repeated taps do not start a second save.
        if (!MyProfileEditActivity.isBusy(this.activity)) {
            // The error list and user info are replaced first because each collect step fills them
            // anew on every tap.
            MyProfileEditActivity.setErrorMessages(this.activity, new ArrayList());
            MyProfileEditActivity.setBusy(this.activity, true);
            MyProfileEditActivity.setUserInfo(this.activity, new UserInfo());
            MyProfileEditActivity.validateAndCollect(this.activity);
            MyProfileEditActivity.collectPhonesFor(this.activity);
            MyProfileEditActivity.collectEmailsFor(this.activity);
            MyProfileEditActivity.collectImsFor(this.activity);
            MyProfileEditActivity.collectCompanyFor(this.activity);
            MyProfileEditActivity.collectSchoolsFor(this.activity);
            MyProfileEditActivity.collectAddressFor(this.activity);
            MyProfileEditActivity.collectWebsitesFor(this.activity);
            if (MyProfileEditActivity.isHasInputError(this.activity)) {
                String[] errors = new String[MyProfileEditActivity.getErrorMessages(this.activity).size()];
                MyProfileEditActivity.getErrorMessages(this.activity).toArray(errors);
                MyProfileEditActivity.showErrors(this.activity, errors);
            }
            else {
                // The save runs off the UI thread, and the editor closes without waiting for the
                // result.
                new Thread(new SaveProfileTask(this)).start();
                this.activity.finish();
            }
        }
    }
}
