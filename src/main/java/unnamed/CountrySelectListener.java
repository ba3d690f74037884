/*
 * Click listener that opens SelectCountryActivity for a result from ResetPasswordActivity, after
 * first dismissing the soft keyboard through the country button's window token and making the logo
 * visible again.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.login.SelectCountryActivity;
import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class CountrySelectListener implements View.OnClickListener {
	final ResetPasswordActivity activity;

	public CountrySelectListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard and shows the logo before the picker; the choice returns to
		// onActivityResult.
		ResetPasswordActivity.getInputMethodManager(activity).hideSoftInputFromWindow(
				ResetPasswordActivity.getSelectCountryButton(activity).getWindowToken(), 0);
		ResetPasswordActivity.getLogoImage(activity).setVisibility(View.VISIBLE);
		Intent intent = new Intent(activity, SelectCountryActivity.class);
		// The request code SELECT_COUNTRY_RESLUT is what lets onActivityResult tell this picker's
		// answer apart from other results.
		activity.startActivityForResult(intent, ResetPasswordActivity.SELECT_COUNTRY_RESLUT);
	}
}
