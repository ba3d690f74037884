/*
 * Collapses the register screen's logo on any focus change of the phone field, gaining or losing,
 * since hasFocus is never checked.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterPhoneFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	public RegisterPhoneFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Hides the logo to leave room for the keyboard.
		RegisterActivity.getLogoImage(activity).setVisibility(View.GONE);
	}
}
