package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

/**
 * Follows the typed country code with the country button, unless the country was just picked
 * from the list (several countries share a code).
 */
public class CountryTextWatcher implements TextWatcher {
	final ResetPasswordActivity activity;

	public CountryTextWatcher(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (ResetPasswordActivity.isCountryAutoSelect(activity)) {
			ResetPasswordActivity.selectCountryByCode(activity, s.toString());
		}
		ResetPasswordActivity.setCountryAutoSelect(activity, true);
	}
}
