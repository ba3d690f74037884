/*
 * Opens the details of the friend behind a tapped top-list row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.logic.model.SearchTopInfo;
import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

public class SearchTopItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SearchResultActivity activity;

	public SearchTopItemClickListener(SearchResultActivity searchactivity)
	{
        super();
        activity = searchactivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
        // The tapped item is fetched from the result list and cast to SearchTopInfo, so the list
        // must hold top-list entries while this listener is set.
        String friendId = ((SearchTopInfo) SearchResultActivity.getResultList(activity).getItemAtPosition(i)).getId();
        FriendHelper.showFriendDetails(friendId, -1L);
	}
}
