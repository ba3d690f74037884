package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public class RegisterPhoneClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	public RegisterPhoneClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hides the logo to leave room for the keyboard.
		RegisterActivity.getLogoImage(activity).setVisibility(View.GONE);
	}
}
