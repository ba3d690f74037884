/*
 * Moves input focus to the activity's password field when the keyboard's next action fires in the
 * attached text field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

public class LoginNextFieldListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    public LoginNextFieldListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            LoginActivity.getPasswordEdit(activity).requestFocus();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling also runs
        // after the focus request.
        return false;
    }
}
