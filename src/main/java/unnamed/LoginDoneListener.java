/*
 * Starts the login through LoginActivity.performLogin when the keyboard's send action fires in the
 * attached text field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginDoneListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    public LoginDoneListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            LoginActivity.performLogin(activity);
        }
        // Returning false leaves the event unconsumed, so the editor still runs its default
        // handling, for send as well as every other action.
        return false;
    }
}
