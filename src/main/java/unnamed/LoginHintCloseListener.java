/*
 * On a click of the attached view, sets the activity's logo image to GONE, the same effect the
 * focus listener has on focus changes.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginHintCloseListener implements View.OnClickListener {

    final LoginActivity activity;

    public LoginHintCloseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.getLogoImage(activity).setVisibility(View.GONE);
    }
}
