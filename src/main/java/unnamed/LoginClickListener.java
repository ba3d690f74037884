/*
 * Starts the login through LoginActivity.performLogin for the held activity whenever the attached
 * view is clicked.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.performLogin(activity);
    }
}
