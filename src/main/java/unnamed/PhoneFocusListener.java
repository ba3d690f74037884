/*
 * Hides the reset screen logo on every focus change of the phone field, losing focus included,
 * since hasFocus is never checked.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class PhoneFocusListener implements View.OnFocusChangeListener {
	final ResetPasswordActivity activity;

	public PhoneFocusListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Hides the logo to leave room for the keyboard.
		ResetPasswordActivity.getLogoImage(activity).setVisibility(View.GONE);
	}
}
