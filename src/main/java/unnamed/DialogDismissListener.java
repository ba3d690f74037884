/*
 * Closes the dialog given at construction when the bound view is clicked, without changing any
 * profile data in the activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

public class DialogDismissListener implements View.OnClickListener {
    final MyProfileEditActivity activity;
    final Dialog dialog;

    public DialogDismissListener(MyProfileEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
