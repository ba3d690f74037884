/*
 * Opens the friend details screen for a tapped list row. The row's item is read as FriendInfo, and
 * its dsmId is passed under the "dsmId" extra. The screen is started with startActivity, so no
 * result returns to the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

public class FriendDetailsListener implements AdapterView.OnItemClickListener {                

	private SearchInterestChildActivity mActivity;

    public FriendDetailsListener(SearchInterestChildActivity ac) {
    	mActivity = ac;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {                        
        // The list's adapter must hold FriendInfo items, or this cast throws ClassCastException.
        String dsmId = ((FriendInfo)SearchInterestChildActivity.getListView(
        		mActivity).getItemAtPosition(position)).getDsmId();
            Intent intent = new Intent(mActivity, FriendsDetailsActivity.class);
            intent.putExtra("dsmId", dsmId);
            mActivity.startActivity(intent);
    }        

}
