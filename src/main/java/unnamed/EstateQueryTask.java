/*
 * Looks up neighbours in a chosen housing estate on a background thread. It URL-encodes the estate
 * name, stores it on the activity and appends it as the housingestate parameter of the
 * same-storied-house URL. It then sends the request through FriendSearchParser. A non-null result
 * reaches the activity's handler as message 1 carrying the result, and a null result as message 5,
 * the shared failure code.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class EstateQueryTask implements Runnable {
	EstateSelectedListener owner;
	String estate;
	
	EstateQueryTask(EstateSelectedListener a, String id){
		owner=a;
		estate=id;
	}
	
	@Override
	public void run() {
		String encodedEstate = estate;
		try {
			// Encodes the estate name for the query string, so "A B" becomes "A+B". If encoding
			// failed, the unencoded estate name would be used.
			encodedEstate = URLEncoder.encode(estate,"UTF-8");
			SearchInterestChildActivity.setSelectedValue(owner.mActivity,encodedEstate);
		} catch (UnsupportedEncodingException e) {                
			Log.e("SearchInterestActivity", e.toString());                
		}
		FriendSearchParser nPaser = new FriendSearchParser();                   
		String estateUrl = UrlConstants.getSameStoriedHouseUrl;                    
		// For example, an estate "A B" gives a URL ending in housingestate=A+B.
		estateUrl = estateUrl + "housingestate=" + encodedEstate;
		Object neighbours = nPaser.sendHttpRequest(estateUrl);                    
		if (neighbours != null) {                            
			Message message = SearchInterestChildActivity.getHandler(owner.mActivity)
			.obtainMessage(1);                            
			message.obj = neighbours;                            
			SearchInterestChildActivity.getHandler(owner.mActivity).sendMessage(message);                    
		} else {                            
			Message message = SearchInterestChildActivity.getHandler(owner.mActivity)
			.obtainMessage(5);                            
			SearchInterestChildActivity.getHandler(owner.mActivity).sendMessage(message);                    
		}                    
	}

}
