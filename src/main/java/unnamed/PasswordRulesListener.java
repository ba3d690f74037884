package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class PasswordRulesListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;

	public PasswordRulesListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Empties the password field so it has to be typed again.
		ResetPasswordActivity.getPasswordInput(activity).setText("");
	}
}
