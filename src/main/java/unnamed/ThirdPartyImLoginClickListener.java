/*
 * Routes clicks from the third-party IM login screen's buttons by view id. Each of the two save
 * ids saves the account, each of the two save-and-connect ids saves and connects, and cancel
 * closes the activity. Any other id is only logged.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.thirdpartyim.ThirdPartyImLoginActivity;

public class ThirdPartyImLoginClickListener implements android.view.View.OnClickListener {
    final ThirdPartyImLoginActivity activity;

    public ThirdPartyImLoginClickListener(ThirdPartyImLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.im_login_save:
        case R.id.im_login_bottom_save:
            ThirdPartyImLoginActivity.saveAccount(activity);
            break;
        case R.id.im_login_saveandconnect:
        case R.id.im_login_bottom_saveandconnect:
            ThirdPartyImLoginActivity.saveAndConnect(activity);
            break;
        case R.id.im_login_cancel:
            // finish closes the screen without saving anything.
            activity.finish();
            break;
        default:
            Log.e("ThirdPartyImLoginActivity", "onClick error~~~~~!!!");
            break;
        }
    }
}
