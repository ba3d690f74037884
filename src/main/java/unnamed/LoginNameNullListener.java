/*
 * Dialog button handler tied to one ResetPasswordActivity. It ignores which dialog or button fired
 * and acts only on the activity given to its constructor.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class LoginNameNullListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;

	public LoginNameNullListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Moves focus back to the phone field.
		ResetPasswordActivity.getPhoneInput(activity).requestFocus();
	}
}
