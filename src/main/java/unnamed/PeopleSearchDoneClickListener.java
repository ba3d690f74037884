/*
 * Runs SelectActivity's search for each click, whichever view was clicked. It holds no state
 * beyond the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.SelectActivity;

public class PeopleSearchDoneClickListener implements android.view.View.OnClickListener {

	final SelectActivity activity;

	public PeopleSearchDoneClickListener(SelectActivity activity)
	{
        super();
        this.activity = activity;
	}

	/**
	 * Delegates entirely to SelectActivity.runSearch.
	 */
	public void onClick(View view)
	{
		SelectActivity.runSearch(activity);
	}
}
