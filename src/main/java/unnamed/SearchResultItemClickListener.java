/*
 * Opens the details of the friend behind a tapped search result row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.logic.model.SearchResultInfo;
import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

public class SearchResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SearchResultActivity activity;

	public SearchResultItemClickListener(SearchResultActivity searchactivity) {
		super();
		activity = searchactivity;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row item is read back from the result list itself and must be a SearchResultInfo, or
		// the cast throws.
		String friendId = ((SearchResultInfo) SearchResultActivity
				.getResultList(activity).getItemAtPosition(position)).getId();
		FriendHelper.showFriendDetails(friendId, -1L);
	}

}
