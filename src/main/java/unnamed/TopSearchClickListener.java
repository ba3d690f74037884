/*
 * Starts a top-list fetch on a new thread when clicked.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

public class TopSearchClickListener implements android.view.View.OnClickListener {

	final SearchResultActivity activity;

	public TopSearchClickListener(SearchResultActivity searchactivity)
	{
		super();
		activity = searchactivity;
	}

	public void onClick(View view)
	{
		// Message 5 is sent here and again by the task, so the progress bar shows at once.
		SearchResultActivity.getHandler(activity).sendEmptyMessage(5);
		(new Thread(new TopResultFetchTask(activity, null))).start();
	}

}
