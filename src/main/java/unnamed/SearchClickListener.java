/*
 * Reads the search box, classifies the trimmed text as a phone number, an email address or a name,
 * and opens the result screen through SearchBuilder.openSearchResult with the matching query.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 功能:   搜索类 <br>
 */
class SearchClickListener implements View.OnClickListener {
	/** 搜索建造类 */
    final SearchBuilder builder;
	/**  
	 * 构造函数. <br>
	 *
	 * @param builder
	 */
	SearchClickListener(SearchBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
        String key = builder.searchInput.getText().toString();

        // Blank or whitespace-only input only shows a toast.
        if (TextUtils.isEmpty(key.trim())) {
        	Toast.makeText(AppExitHelper.hostActivity, R.string.search_is_null, Toast.LENGTH_LONG).show();
            return;
        } else {
            key = key.trim();
            // Text made only of digits and underscores, such as "13800", counts as a number. The
            // email pattern needs a word, an @, dotted words and a lowercase ending of two or
            // three letters, so an uppercase ending falls through to a name search.
            boolean num = key.matches("^[0-9_]+$");
            boolean email = key.matches("\\w+@(\\w+\\.)+[a-z]{2,3}");
            if (num) {
                Log.i("SearchBuilder", "num" + num);
                String qureyType = "phoNum=" + key;
                builder.openSearchResult(qureyType, key);
            } else if (email) {
                Log.i("SearchBuilder", "email" + email);
                String qureyType = "email=" + key;
                builder.openSearchResult(qureyType, key);
            } else {
                Log.i("SearchBuilder", "name");
                String queryKey = null;

                try {
                    // Only the name query is URL-encoded as UTF-8, so a space becomes "+"; number
                    // and email keys are sent as typed.
                    queryKey = URLEncoder.encode(key, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("SearchBuilder", e.toString());
                }
                String queryType = "name=" + queryKey;
                builder.openSearchResult(queryType, key);
            }

        }

    }

}
