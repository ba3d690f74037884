/*
 * Moves input from the register screen's phone field to its password field when the keyboard's
 * Next action fires.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterPhoneEditorActionListener implements TextView.OnEditorActionListener {
	final RegisterActivity activity;

	public RegisterPhoneEditorActionListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On Next, focus moves to the password field.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			RegisterActivity.getPasswordEdit(activity).requestFocus();
		}
		// Returning false leaves the action to the framework's own handling as well, even after
		// focus has moved.
		return false;
	}
}
