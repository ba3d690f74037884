package unnamed;

import java.util.TimerTask;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

/**
 * Looks in the inbox for the reset code sent to the phone; once it is there the reset request
 * is sent.
 */
public class SmsTask extends TimerTask {
	final ResetPasswordActivity activity;
	final String phone;
	final String code;

	public SmsTask(ResetPasswordActivity activity, String phone, String code) {
		this.activity = activity;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public void run() {
		if (ResetPasswordActivity.isVerifying() && ResetPasswordActivity.validateCode(activity, phone, code)) {
			cancel();
			ResetPasswordActivity.sendVerifyMessage(activity, 6);
			ResetPasswordActivity.getVerifyThread(activity).start();
		}
	}
}
