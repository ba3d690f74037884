/*
 * Fetches the top list for SearchResultActivity on a worker thread and reports through its
 * handler. It sends message 5 first, then message 3 carrying the parsed result, or message 4 when
 * the parser returns null.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

public class TopResultFetchTask implements Runnable
{

    private TopResultFetchTask(SearchResultActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        SearchResultActivity.getHandler(activity).sendEmptyMessage(5);
        // "resultSize=25" is appended directly after the stored search URI with no separator, so
        // the URI must already end ready for a parameter.
        Object result = (new SearchTopParser()).sendHttpRequest((new StringBuilder(String.valueOf(SearchResultActivity.getSearchUri(activity)))).append("resultSize=25").toString());
        Log.d("Search", (new StringBuilder("Get top infomation from TPF done,top Info = ")).append(result).toString());
        if(result != null)
        {
            Message message = SearchResultActivity.getHandler(activity).obtainMessage(3);
            message.obj = result;
            SearchResultActivity.getHandler(activity).sendMessage(message);
            return;
        } else
        {
            Message message = SearchResultActivity.getHandler(activity).obtainMessage(4);
            SearchResultActivity.getHandler(activity).sendMessage(message);
            return;
        }
    }

    final SearchResultActivity activity;

    /**
     * The listener argument is ignored; only the activity is kept.
     */
    public TopResultFetchTask(SearchResultActivity activity, SearchResultItemClickListener listener)
    {
        this(activity);
    }
}
