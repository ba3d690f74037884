/*
 * Looks up coworkers for a chosen company on a background thread. It URL-encodes the company name,
 * stores the encoded value on the activity and appends it as the company parameter of the workmate
 * URL. The request goes through FriendSearchParser. A non-null result reaches the activity's
 * handler as message 0 with the result attached, and a null result as message 5 with no object.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class CompanyQueryTask implements Runnable {
	CompanySelectedListener owner;
	String company;
	
	CompanyQueryTask(CompanySelectedListener a, String id){
		owner=a;
		company=id;
	}
	
	@Override
	public void run() {
		String encodedCompany = company;
		try {
			// The stored value is URL-encoded, so "A B" becomes "A+B". UTF-8 is always supported.
			// If the catch ever ran, the unencoded company name would be sent.
			encodedCompany = URLEncoder.encode(company,"UTF-8");
			// Runs only after encoding returns, so the activity is never given the raw name.
			SearchInterestChildActivity.setSelectedValue(owner.activity,encodedCompany);
		}catch (UnsupportedEncodingException e) {                
			Log.e("SearchInterestActivity", e.toString());                
		}
		FriendSearchParser wPaser = new FriendSearchParser(); 
		String coworkUrl = UrlConstants.getWorkmateUrl;
		// For example, a company "A B" gives a URL ending in company=A+B.
		coworkUrl = coworkUrl + "company=" + encodedCompany;
		Object coworkers = wPaser.sendHttpRequest(coworkUrl);
		if (coworkers != null) {
			Message message = SearchInterestChildActivity.getHandler(owner.activity)
			.obtainMessage(0);
			message.obj = coworkers;
			SearchInterestChildActivity.getHandler(owner.activity).sendMessage(message);
		} else {
			// InterestSearchHandler handles code 5 by clearing the list and showing the failure
			// toast.
			Message message = SearchInterestChildActivity.getHandler(owner.activity)
			.obtainMessage(5);
			SearchInterestChildActivity.getHandler(owner.activity).sendMessage(message);
		}
	}
}
