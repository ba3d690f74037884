/*
 * Starts the reset-password verification when the button is clicked. All of the work lies in
 * ResetPasswordActivity.startVerification.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class ResetPasswordClickListener implements View.OnClickListener {
	final ResetPasswordActivity activity;

	public ResetPasswordClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ResetPasswordActivity.startVerification(activity);
	}
}
