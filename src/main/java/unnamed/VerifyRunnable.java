package unnamed;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

/**
 * Sends the reset request for the number and new password taken by startVerification, off the
 * UI thread; the answer reaches ResetHandler.
 */
public class VerifyRunnable implements Runnable {
	final ResetPasswordActivity activity;

	public VerifyRunnable(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ResetPasswordActivity.sendResetRequest(activity, AppConfig.countryNum, AppConfig.phone, AppConfig.password);
	}
}
