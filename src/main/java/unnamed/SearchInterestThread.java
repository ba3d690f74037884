/*
 * Runs a search request off the main thread for SearchInterestChildActivity, choosing its steps by
 * the activity's type string. The colleague, samebuild and classmate types each set up the
 * activity's database helper, store the URL-encoded request key as the selected value and call
 * submitInterestFor. The nearest type only asks for a location, and any other type does nothing.
 * Progress and results reach the UI only as messages on the activity's handler.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchInterestThread extends Thread {

    final SearchInterestChildActivity activity;

    private SearchInterestThread(SearchInterestChildActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        if("colleague".equals(SearchInterestChildActivity.getType(activity)))
        {
            activity.initDBHelper();
            try
            {
                // If encoding fails, the error is logged and the selected value keeps whatever it
                // held before this run.
                SearchInterestChildActivity.setSelectedValue(activity, URLEncoder.encode(SearchInterestChildActivity.getRequestKey(activity), "UTF-8"));
            }
            catch(UnsupportedEncodingException e)
            {
                Log.e("SearchInterestActivity", e.toString());
            }
            SearchInterestChildActivity.submitInterestFor(activity);
        } else
        if("samebuild".equals(SearchInterestChildActivity.getType(activity)))
        {
            activity.initDBHelper();
            try
            {
                SearchInterestChildActivity.setSelectedValue(activity, URLEncoder.encode(SearchInterestChildActivity.getRequestKey(activity), "UTF-8"));
            }
            catch(UnsupportedEncodingException e)
            {
                Log.e("SearchInterestActivity", e.toString());
            }
            // Message 9 goes out before the blocking request below, so the handler can act on it
            // before the wait begins.
            SearchInterestChildActivity.getHandler(activity).sendEmptyMessage(9);
            // Queries the same-building URL with housingestate set to the encoded value. A
            // non-null result is posted as message 1 carrying the result, and null posts message 5
            // with no object; submitInterestFor runs after either outcome.
            Object result = (new FriendSearchParser()).sendHttpRequest((new StringBuilder(String.valueOf(AppConstants.getSameStoriedHouseUrl))).append("housingestate=").append(SearchInterestChildActivity.getSelectedValue(activity)).toString());
            if(result != null)
            {
                Message message = SearchInterestChildActivity.getHandler(activity).obtainMessage(1);
                message.obj = result;
                SearchInterestChildActivity.getHandler(activity).sendMessage(message);
            } else
            {
                Message message = SearchInterestChildActivity.getHandler(activity).obtainMessage(5);
                SearchInterestChildActivity.getHandler(activity).sendMessage(message);
            }
            SearchInterestChildActivity.submitInterestFor(activity);
        } else
        if("classmate".equals(SearchInterestChildActivity.getType(activity)))
        {
            activity.initDBHelper();
            try
            {
                SearchInterestChildActivity.setSelectedValue(activity, URLEncoder.encode(SearchInterestChildActivity.getRequestKey(activity), "UTF-8"));
            }
            catch(UnsupportedEncodingException e)
            {
                Log.e("SearchInterestActivity", e.toString());
            }
            SearchInterestChildActivity.getHandler(activity).sendEmptyMessage(9);
            SearchInterestChildActivity.submitInterestFor(activity);
        } else
        if("nearest".equals(SearchInterestChildActivity.getType(activity)))
            SearchInterestChildActivity.requestLocationFor(activity);
    }

    /**
     * The listener argument is ignored; only the activity is kept.
     */
    public SearchInterestThread(SearchInterestChildActivity activity, FriendDetailsResultListener listener)
    {
        this(activity);
    }
}
