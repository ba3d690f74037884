/*
 * Clicking the phone field on the reset-password screen sets the logo to GONE, freeing its space.
 * No code here makes it visible again.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class ResetPasswordPhoneClickListener implements View.OnClickListener {
	final ResetPasswordActivity activity;

	public ResetPasswordPhoneClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hides the logo to leave room for the keyboard.
		ResetPasswordActivity.getLogoImage(activity).setVisibility(View.GONE);
	}
}
