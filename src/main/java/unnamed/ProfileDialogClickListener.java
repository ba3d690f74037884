/*
 * A dialog button handler for the profile edit screen that only writes an info log line, whichever
 * button is pressed, and changes no state.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

public class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    final MyProfileEditActivity activity;

    public ProfileDialogClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("MyProfileEditActivity", "1");
    }

}
