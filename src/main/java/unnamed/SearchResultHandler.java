/*
 * Applies the fetch tasks' outcomes to SearchResultActivity's list on the thread this Handler was
 * created on. Message 5 shows the progress bar and 6 hides it. Messages 1 and 2 are the outcome of
 * a name, phone or email search, and 3 and 4 are the outcome of a top-list fetch. Each outcome
 * first posts message 6 back to the handler, so the bar is hidden on a later pass of the queue
 * rather than at once.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHandler extends Handler {

	final SearchResultActivity activity;

	public SearchResultHandler(SearchResultActivity activity)
	{
		super();
		this.activity = activity;
	}

    @SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg)
	{
		ResultAdapter resultAdapter;
		switch(msg.what)
		{
		case 6:
			// Hiding the bar also tells it that its window is gone; the refresh button is shown
			// again only when the stored search URI equals the ranking page URL exactly.
			SearchResultActivity.getProgressBar(activity).onWindowVisibilityChanged(View.GONE);
			SearchResultActivity.getProgressBar(activity).setVisibility(View.GONE);
            if(SearchResultActivity.getSearchUri(activity).equals(AppConstants.getRankingPageUrl))
            {
                SearchResultActivity.getRefreshButton(activity).setVisibility(View.VISIBLE);
                return;
            }
            break;
		case 5:
            SearchResultActivity.getRefreshButton(activity).setVisibility(View.GONE);
            SearchResultActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            SearchResultActivity.getProgressBar(activity).onWindowVisibilityChanged(View.VISIBLE);
			break;
        // A null search result: the list is reset to an empty ResultAdapter and a short failure
        // toast is shown.
        case 2:
            SearchResultActivity.getHandler(activity).sendEmptyMessage(6);
            SearchResultActivity.getResultList(activity).setAdapter(new ResultAdapter(SearchResultActivity.getAppContext(activity), new ArrayList(0)));
            Toast.makeText(SearchResultActivity.getAppContext(activity), R.string.search_result_failed, Toast.LENGTH_SHORT).show();
            break;
		// A null top-list result is handled the same way, but with an empty TopAdapter and the top
		// failure text.
		case 4:
            SearchResultActivity.getHandler(activity).sendEmptyMessage(6);
            SearchResultActivity.getResultList(activity).setAdapter(new TopAdapter(new ArrayList(0)));
            Toast.makeText(SearchResultActivity.getAppContext(activity), R.string.search_top_failed, Toast.LENGTH_SHORT).show();
            break;
        // Top-list results: the string "fail" and an empty list both give an empty list and the
        // no-resource toast; otherwise the list is stored on the activity and shown with the
        // top-item click listener.
        case 3:
            SearchResultActivity.getHandler(activity).sendEmptyMessage(6);
            if("fail".equals(msg.obj))
            {
                SearchResultActivity.getResultList(activity).setAdapter(new TopAdapter(new ArrayList(0)));
                Toast.makeText(SearchResultActivity.getAppContext(activity), R.string.search_no_resource, Toast.LENGTH_LONG).show();
                break;
            }
            SearchResultActivity.setTopResults(activity, (List)msg.obj);
            if(SearchResultActivity.getTopResults(activity).size() == 0)
            {
                SearchResultActivity.getResultList(activity).setAdapter(new TopAdapter(new ArrayList(0)));
                Toast.makeText(SearchResultActivity.getAppContext(activity), R.string.search_no_resource, Toast.LENGTH_LONG).show();
                break;
            }
            TopAdapter topAdapter = new TopAdapter(SearchResultActivity.getTopResults(activity));
            topAdapter.notifyDataSetChanged();
            SearchResultActivity.getResultList(activity).setAdapter(topAdapter);
            SearchResultActivity.getResultList(activity).setOnItemClickListener(SearchResultActivity.getTopClickListener(activity));
            break;
        case 1:
            SearchResultActivity.getHandler(activity).sendEmptyMessage(6);
            // The soft keyboard is closed through the view that has focus; with no focused view
            // this step is skipped.
            InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
            View view = ((Activity)SearchResultActivity.getAppContext(activity)).getCurrentFocus();
            if(view != null)
                inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Search results follow the same "fail", empty and filled cases as message 3, but use
            // ResultAdapter, short toasts and the result click listener.
            if(msg.obj.equals("fail"))
            {
                SearchResultActivity.getResultList(activity).setAdapter(new ResultAdapter(SearchResultActivity.getAppContext(activity), new ArrayList(0)));
                Toast.makeText(SearchResultActivity.getAppContext(activity), R.string.search_no_resource, Toast.LENGTH_SHORT).show();
                break;
            }
            SearchResultActivity.setResults(activity, (List)msg.obj);
            if(SearchResultActivity.getResults(activity).size() == 0)
            {
                SearchResultActivity.getResultList(activity).setAdapter(new ResultAdapter(SearchResultActivity.getAppContext(activity), new ArrayList(0)));
                Toast.makeText(SearchResultActivity.getAppContext(activity), R.string.search_no_resource, Toast.LENGTH_SHORT).show();
                break;
            }
            resultAdapter = new ResultAdapter(SearchResultActivity.getAppContext(activity), SearchResultActivity.getResults(activity));
            resultAdapter.notifyDataSetChanged();
            SearchResultActivity.getResultList(activity).setAdapter(resultAdapter);
            SearchResultActivity.getResultList(activity).setOnItemClickListener(SearchResultActivity.getResultClickListener(activity));
            break;
		}
	}
}
