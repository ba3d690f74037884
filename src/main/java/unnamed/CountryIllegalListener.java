/*
 * Dialog button listener that empties the reset screen's country code field, so an unaccepted
 * country code is typed again.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class CountryIllegalListener implements DialogInterface.OnClickListener {
	final ResetPasswordActivity activity;

	public CountryIllegalListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button this listener is attached to clears the field.
		ResetPasswordActivity.getCountryNumInput(activity).setText("");
	}
}
