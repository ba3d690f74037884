package unnamed;

import com.huawei.dsm.messenger.ui.login.VerifyPhoneNumberActivity;

/**
 * Runs once the new password is accepted: reports the verified step and closes the progress
 * dialog through the screen's handler while the login goes on.
 */
public class VerifyLoginRunnable implements Runnable {
	final VerifyPhoneNumberActivity activity;

	public VerifyLoginRunnable(VerifyPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		VerifyPhoneNumberActivity.reportVerifySuccess(activity);
		VerifyPhoneNumberActivity.getHandler(activity).sendEmptyMessage(
				VerifyPhoneNumberActivity.VERIFY_VERIFICATION_CODE_SUCCESS);
	}
}
