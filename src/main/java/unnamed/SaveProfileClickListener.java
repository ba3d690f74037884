/*
 * Saves the edited profile when the save button is tapped. The tap is ignored while the activity
 * is busy. Otherwise every input group is validated and collected into a new UserInfo on the
 * activity. If there are errors they are shown. If the input is valid, the upload starts on a
 * worker thread and the screen closes right away, and the result reaches the activity's UI handler
 * from SaveProfileTask.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.logic.model.UserInfo;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.util.ArrayList;

public class SaveProfileClickListener implements View.OnClickListener {

    final MyProfileEditActivity activity;


    public SaveProfileClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The busy flag is set before any work begins, so a second tap during validation or the
        // save is ignored.
        if (!MyProfileEditActivity.isBusy(this.activity)) {
            MyProfileEditActivity.setBusy(this.activity, true);
            if (collect(this.activity)) {
                // The thread gets this listener and reads the collected UserInfo through its
                // activity. The activity finishes at once, without waiting for the upload.
                new Thread(new SaveProfileTask(this)).start();
                this.activity.finish();
            }
        }
    }

    /** Validates and collects every field group into a new user info; false after showing the errors. */
    static boolean collect(MyProfileEditActivity activity) {
        // A new error list and a new UserInfo are made on each call, so errors and values from an
        // earlier attempt are not carried over.
        MyProfileEditActivity.setErrorMessages(activity, new ArrayList());
        MyProfileEditActivity.setUserInfo(activity, new UserInfo());
        // The general validation runs first, and then each group collector adds its own values
        // and, if it finds any, errors.
        MyProfileEditActivity.validateAndCollect(activity);
        MyProfileEditActivity.collectPhonesFor(activity);
        MyProfileEditActivity.collectEmailsFor(activity);
        MyProfileEditActivity.collectImsFor(activity);
        MyProfileEditActivity.collectCompanyFor(activity);
        MyProfileEditActivity.collectSchoolsFor(activity);
        MyProfileEditActivity.collectAddressFor(activity);
        MyProfileEditActivity.collectWebsitesFor(activity);
        if (MyProfileEditActivity.isHasInputError(activity)) {
            // The list is copied into an array of its own size. With three errors, showErrors gets
            // a String array of length 3 in the order they were added.
            String[] errors = new String[MyProfileEditActivity.getErrorMessages(activity).size()];
            MyProfileEditActivity.getErrorMessages(activity).toArray(errors);
            MyProfileEditActivity.showErrors(activity, errors);
            return false;
        }
        return true;
    }
}
