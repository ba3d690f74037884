/*
 * Turns the search box text into a search URL on SearchResultActivity and starts a background
 * fetch. The input is classed as a phone number, an email or a name, and each class appends a
 * different query parameter to the search page URL.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.SearchResultActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchButtonClickListener implements android.view.View.OnClickListener {
    final SearchResultActivity activity;

	public SearchButtonClickListener(SearchResultActivity activity)
	{
        super();
        this.activity = activity;
	}

	public void onClick(View view)
   {
		String uri = SearchResultActivity.getSearchInput(activity).getText().toString().trim();
		// Input is trimmed before the emptiness check, so spaces-only input shows the empty-input
		// toast.
		if(TextUtils.isEmpty(uri))
		{
			Toast.makeText(DsmApp.getContext(), R.string.search_is_null, Toast.LENGTH_LONG).show();
            return;
		} else
		{
            boolean isPhoneNumber = (uri = uri.trim()).matches("^[0-9_]+$");
            boolean isEmail = uri.matches("\\w+@(\\w+\\.)+[a-z]{2,3}");
            if(isPhoneNumber)
            {
                SearchResultActivity.setSearchUri(activity, (new StringBuilder(String.valueOf(AppConstants.getSearchPageUrl))).append("phoNum=").append(uri).toString());
            } else
            if(isEmail)
            {
                SearchResultActivity.setSearchUri(activity, (new StringBuilder(String.valueOf(AppConstants.getSearchPageUrl))).append("email=").append(uri).toString());
            } else
            {
                // Only the name branch is URL-encoded, so "John Smith" is sent as
                // "name=John+Smith"; if UTF-8 encoding fails the raw text is used.
                try
                {
                    uri = URLEncoder.encode(uri, "UTF-8");
                }
                catch(UnsupportedEncodingException e)
                {
                    Log.e("SearchResultActivity", e.toString());
                }
                SearchResultActivity.setSearchUri(activity, (new StringBuilder(String.valueOf(AppConstants.getSearchPageUrl))).append("name=").append(uri).toString());
            }
            // An empty adapter clears the old rows before the fetch thread posts its outcome to
            // the activity's handler.
            SearchResultActivity.getResultList(activity).setAdapter(new TopAdapter(new ArrayList(0)));
            (new Thread(new SearchResultFetchTask(activity, null))).start();
		}
	}

}
