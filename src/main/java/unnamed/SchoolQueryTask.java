/*
 * Looks up schoolmates for a chosen school on a background thread. It URL-encodes the school name,
 * stores it on the activity and adds it as the school parameter of the schoolmate URL. It then
 * sends the request through FriendSearchParser. The handler receives message 2 with the result, or
 * message 5 when the result is null.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SchoolQueryTask implements Runnable {
	SchoolSelectedListener owner;
	String school;
	
	SchoolQueryTask(SchoolSelectedListener a, String id){
		owner=a;
		school=id;
	}
	
	@Override
	public void run() {
		String encodedSchool = school;
		try {
			// Encodes the school name for the query string, so "A B" becomes "A+B". If encoding
			// failed, the unencoded school name would be sent.
			encodedSchool = URLEncoder.encode(school, "UTF-8");
			SearchInterestChildActivity.setSelectedValue(owner.mActivity, encodedSchool);
		} catch (UnsupportedEncodingException e) {
			Log.e("SearchInterestActivity", e.toString());
		}
		FriendSearchParser sPaser = new FriendSearchParser();
		String schoolUrl = UrlConstants.getSchoolmateUrl;
		// For example, a school "A B" gives a URL ending in school=A+B.
		schoolUrl = schoolUrl + "school=" + encodedSchool;
		Object schoolmates = sPaser
				.sendHttpRequest(schoolUrl);
		if (schoolmates != null) {
			Message message = SearchInterestChildActivity.getHandler(
					owner.mActivity)
					.obtainMessage(2);
			message.obj = schoolmates;
			SearchInterestChildActivity.getHandler(owner.mActivity)
					.sendMessage(message);
		} else {
			// Code 5 is the failure code shared with the company and estate tasks.
			Message message = SearchInterestChildActivity.getHandler(
					owner.mActivity)
					.obtainMessage(5);
			SearchInterestChildActivity.getHandler(owner.mActivity)
					.sendMessage(message);
		}

	}

}
