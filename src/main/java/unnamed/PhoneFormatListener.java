package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class PhoneFormatListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;

	public PhoneFormatListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Moves focus back to the phone field so the number can be corrected.
		ResetPasswordActivity.getPhoneInput(activity).requestFocus();
	}
}
