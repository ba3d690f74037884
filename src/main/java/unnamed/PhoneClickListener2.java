package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class PhoneClickListener2 implements View.OnClickListener {
	final ResetPasswordActivity activity;

	public PhoneClickListener2(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hides the logo to leave room for the keyboard.
		ResetPasswordActivity.getLogoImage(activity).setVisibility(View.GONE);
	}
}
