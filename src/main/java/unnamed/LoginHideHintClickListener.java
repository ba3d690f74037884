/*
 * Hides the logo image returned by LoginActivity.getLogoImage when the attached view is clicked,
 * using GONE so it also frees its layout space.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginHideHintClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public LoginHideHintClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.getLogoImage(activity).setVisibility(View.GONE);
    }
}
