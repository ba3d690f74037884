/*
 * Moves focus from the phone field to the password field on the Next action, and ignores every
 * other action id.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class PhoneEditorActionListener implements TextView.OnEditorActionListener {
	final ResetPasswordActivity activity;

	public PhoneEditorActionListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On Next, focus moves to the password field.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			ResetPasswordActivity.getPasswordInput(activity).requestFocus();
		}
		// False is returned even after Next, so the action stays unconsumed and the TextView may
		// still apply its default handling.
		return false;
	}
}
