package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.huawei.dsm.messenger.ui.search.RelationshipActivity;
import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

/**
 * Shows a search box's clear button while the box holds text and hides it (keeping its space)
 * when the box is empty. Serves the App tab, the search result screen and the relationship
 * search.
 */
public class SearchTextWatcher implements TextWatcher {
	private SearchBuilder builder;
	private SearchResultActivity resultActivity;
	private RelationshipActivity relationshipActivity;

	public SearchTextWatcher(SearchBuilder builder) {
		this.builder = builder;
	}

	/**
	 * The listener argument is ignored.
	 */
	public SearchTextWatcher(SearchResultActivity activity, SearchResultItemClickListener unused) {
		this.resultActivity = activity;
	}

	/**
	 * The listener argument is ignored.
	 */
	public SearchTextWatcher(RelationshipActivity activity, RelationshipItemClickListener unused) {
		this.relationshipActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is looked up on each change, since it is found after the watcher is
		// added.
		View clearButton;
		if (builder != null) {
			clearButton = builder.clearButton;
		} else if (resultActivity != null) {
			clearButton = SearchResultActivity.getClearButton(resultActivity);
		} else {
			clearButton = RelationshipActivity.getClearButton(relationshipActivity);
		}
		if (clearButton != null) {
			clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
