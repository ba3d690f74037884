/*
 * Dialog button listener for ResetPasswordActivity that puts focus back on the country code field,
 * reached through the activity's static accessor.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class CountryNullListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;

	public CountryNullListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Moves focus back to the country code field.
		ResetPasswordActivity.getCountryNumInput(activity).requestFocus();
	}
}
