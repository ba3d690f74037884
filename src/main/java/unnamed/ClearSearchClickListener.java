/*
 * Empties the search input of SearchResultActivity and takes focus away from it when clicked.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

public class ClearSearchClickListener implements android.view.View.OnClickListener {

	final SearchResultActivity activity;

	private ClearSearchClickListener(SearchResultActivity searchactivity)
	{
		super();
		activity = searchactivity;
	}

	public void onClick(View view)
	{
		SearchResultActivity.getSearchInput(activity).setText(null);
		SearchResultActivity.getSearchInput(activity).clearFocus();
	}
	
    /**
     * The second argument is ignored; this constructor only delegates to the private one that
     * stores the activity.
     */
    public ClearSearchClickListener(SearchResultActivity searchactivity, SearchResultItemClickListener searchresultitemclicklistener)
    {
        this(searchactivity);
    }
}
