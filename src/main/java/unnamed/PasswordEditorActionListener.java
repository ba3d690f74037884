/*
 * Handles the reset screen's password field action: Send starts verification, and every other
 * action id is ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final ResetPasswordActivity activity;

	public PasswordEditorActionListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Send starts the verification, like the reset button.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			ResetPasswordActivity.startVerification(activity);
		}
		// False is returned even after Send, so the action stays unconsumed and the TextView may
		// still apply its default handling.
		return false;
	}
}
