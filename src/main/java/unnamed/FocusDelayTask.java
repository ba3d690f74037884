package unnamed;

import java.util.TimerTask;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class FocusDelayTask extends TimerTask {
	final ResetPasswordActivity activity;

	public FocusDelayTask(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Brings the keyboard up for the phone field once the focus request has taken effect.
		ResetPasswordActivity.getInputMethodManager(activity).showSoftInput(
				ResetPasswordActivity.getPhoneInput(activity), 2);
		ResetPasswordActivity.getInputMethodManager(activity).toggleSoftInput(2, 1);
	}
}
