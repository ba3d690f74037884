/*
 * Fetches search results for the URI stored on SearchResultActivity and reports back through its
 * handler. It sends message 5 first, then message 1 carrying the parsed result, or message 2 when
 * the parser returns null. SearchButtonClickListener starts it on its own thread.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

public class SearchResultFetchTask implements Runnable {


    final SearchResultActivity activity;

    private SearchResultFetchTask(SearchResultActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        // Message 5 is the show-progress code in SearchResultHandler, sent before the request
        // starts.
        SearchResultActivity.getHandler(activity).sendEmptyMessage(5);
        Object result = (new SearchResultParser()).sendHttpRequest(SearchResultActivity.getSearchUri(activity));
        Log.d("Search", (new StringBuilder("Get search result infomation from TPF done,FriendInteractionInfo = ")).append(result).toString());
        if(result != null)
        {
            Message message = SearchResultActivity.getHandler(activity).obtainMessage(1);
            message.obj = result;
            SearchResultActivity.getHandler(activity).sendMessage(message);
            return;
        } else
        {
            Message message = SearchResultActivity.getHandler(activity).obtainMessage(2);
            SearchResultActivity.getHandler(activity).sendMessage(message);
            return;
        }
    }

    public SearchResultFetchTask(SearchResultActivity activity, SearchResultItemClickListener listener)
    {
        this(activity);
    }
}
