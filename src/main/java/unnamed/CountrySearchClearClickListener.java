/*
 * Click listener that empties the country search box of the given SelectCountryActivity, reaching
 * it through the activity's static accessor.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.SelectCountryActivity;

public class CountrySearchClearClickListener implements View.OnClickListener {
	public CountrySearchClearClickListener(SelectCountryActivity activity) {
		this.activity = activity;
	}

	final SelectCountryActivity activity;

	public void onClick(View view) {
		SelectCountryActivity.getSearchInput(this.activity).setText("");
	}
}
