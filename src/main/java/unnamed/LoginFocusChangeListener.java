/*
 * Hides the activity's logo image whenever the attached view's focus changes; hasFocus is not
 * read, so losing focus hides it too.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginFocusChangeListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    public LoginFocusChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LoginActivity.getLogoImage(activity).setVisibility(View.GONE);
    }
}
