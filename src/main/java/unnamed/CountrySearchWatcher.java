/*
 * Keeps the country search in step with the search box. After each edit, it shows the clear button
 * only while the box has text and passes the box's current text to the activity's search.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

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
		// The text is read from the activity's search input rather than from the Editable
		// argument.
		String query = SelectCountryActivity.getSearchInput(this.activity).getText().toString();
		if (TextUtils.isEmpty(query)) {
			SelectCountryActivity.getClearSearchButton(this.activity).setVisibility(View.INVISIBLE);
		} else {
			SelectCountryActivity.getClearSearchButton(this.activity).setVisibility(View.VISIBLE);
		}
		if (query == null)
			return;
		else {
			// An empty query is passed on as well, so clearing the box runs the search with "".
			SelectCountryActivity.applySearch(this.activity, query);
		}
		return;
	}

	/**
	 * Both of these callbacks are empty, so all the work happens after the text has changed.
	 */
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}
}
