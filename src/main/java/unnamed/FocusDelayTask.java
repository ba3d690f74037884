package unnamed;

import android.view.inputmethod.InputMethodManager;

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
				ResetPasswordActivity.getPhoneInput(activity), InputMethodManager.SHOW_FORCED);
		ResetPasswordActivity.getInputMethodManager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
