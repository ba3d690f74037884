package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

/**
 * Drops blanks as they are typed: the password rules allow none.
 */
public class PasswordWatcher implements TextWatcher {
	final SettingInfoActivity activity;

	public PasswordWatcher(SettingInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		for (int i = s.length() - 1; i >= 0; i--) {
			if (Character.isWhitespace(s.charAt(i))) {
				s.delete(i, i + 1);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
