/*
 * Starts a relationship search from the search box's text, or shows a toast when the box is empty.
 * It stores the encoded keyword on the activity and runs RelationshipSearchTask on a new thread.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.RelationshipActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Description: 按钮监听
 *
 * 
 */
public class RelationshipSearchClickListener implements View.OnClickListener {

	final RelationshipActivity activity;

	public RelationshipSearchClickListener(RelationshipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 输入为空
		if (RelationshipActivity.getSearchEdit(activity)
				.length() == 0) {
			Toast.makeText(AppExitHelper.hostActivity,
					R.string.search_is_null, Toast.LENGTH_LONG)
					.show();
			// 不为空
		} else {
			String searchKeyword = RelationshipActivity.getSearchEdit(activity)
					.getText().toString();
			try {
				// URL-encodes the keyword as UTF-8, so "a b" becomes "a+b"; if the encoding
				// throws, the raw text is used.
				searchKeyword = URLEncoder.encode(searchKeyword, "utf-8");
			} catch (UnsupportedEncodingException e) {
				Log.d("AppStoreActivity", e.toString());
			}
			// Stored with its "&keyWord=" prefix, so RelationshipSearchTask can add it straight
			// onto the request URL.
			RelationshipActivity
					.setKeyword(activity, "&keyWord=" + searchKeyword);
			RelationshipSearchTask thread = new RelationshipSearchTask(activity, null);
			Thread t = new Thread(thread);
			t.start();
			// An empty adapter clears old results at once while the request runs.
			RelationData relationDate = new RelationData(
					RelationshipActivity.getActivityContext(activity),
					new ArrayList());
			RelationshipActivity.getResultList(activity).setAdapter(
					relationDate);
		}
	}
}
