/*
 * Applies login results posted to it as messages. Code 0 shows the failure in the activity's
 * dialog. Code 1 marks the activity online, updates an existing stored account or adds a new one,
 * then dismisses the dialog and closes the screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdPartyImLoginActivity;

public class ThirdPartyImLoginHandler extends Handler {
    final ThirdPartyImLoginActivity activity;

    public ThirdPartyImLoginHandler(ThirdPartyImLoginActivity loginActivity) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so
        // handleMessage and its dialog updates run on that thread.
        super();
        activity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: // failed
            ThirdPartyImLoginActivity.getDialog(activity).showConnectFailure();
            Log.i("ThirdPartyImLoginActivity", "FAILED");
            break;
        case 1: // success
            ThirdPartyImLoginActivity.setOnline(activity, true);
             if(ThirdPartyImLoginActivity.checkExistingAccount(activity))
                 ThirdPartyImLoginActivity.updateAccount(activity, ThirdPartyImLoginActivity.getAccount(activity));
             else
                 ThirdPartyImLoginActivity.addAccount(activity);

            // The account is stored before the dialog is dismissed and the activity finished.
            ThirdPartyImLoginActivity.getDialog(activity).dismiss();
            activity.finish();
            Log.i("ThirdPartyImLoginActivity", "SUCCESS");
            break;
        default:
            Log.i("ThirdPartyImLoginActivity", "Error message");
            break;
        }
    }
}
