/*
 * A timer task that, when it fires while the shared static verifying flag is still set, clears the
 * flag and posts RESET_FAIL to the activity's handler.
 */
package unnamed;

import java.util.TimerTask;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

/**
 * Ends a verification that got no code in time.
 */
public class CodeTask extends TimerTask {
	final ResetPasswordActivity activity;

	public CodeTask(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ResetPasswordActivity.isVerifying()) {
			// The flag is cleared before the message is sent, so a second run of this task does
			// nothing.
			ResetPasswordActivity.setVerifying(false);
			ResetPasswordActivity.getHandler(activity).sendEmptyMessage(ResetPasswordActivity.RESET_FAIL);
		}
	}
}
