package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.huawei.dsm.messenger.ui.login.SelectCountryActivity;

public class CountrySearchWatcher implements TextWatcher {
	private CountrySearchWatcher(SelectCountryActivity selectCountryActivity) {
		activity = selectCountryActivity;
	}

	// The second parameter is unused; it only marks this constructor.
	public CountrySearchWatcher(SelectCountryActivity selectCountryActivity, CountryItemClickListener listener) {
		this(selectCountryActivity);
	}

	final SelectCountryActivity activity;

	public void afterTextChanged(Editable editable) {
		String str = SelectCountryActivity.getSearchInput(this.activity).getText().toString();
		int i;
		i = 4;
		if (TextUtils.isEmpty(str)) {
			SelectCountryActivity.getClearSearchButton(this.activity).setVisibility(i);
		} else {
			SelectCountryActivity.getClearSearchButton(this.activity).setVisibility(0);
		}
		if (str == null)
			return;
		else {
			SelectCountryActivity.applySearch(this.activity, str);
		}
		return;
	}

	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}
}
