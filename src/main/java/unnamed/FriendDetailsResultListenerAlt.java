/*
 * Behaves like FriendDetailsResultListener. It records the tapped position as the list view's tag,
 * reads the FriendInfo dsmId at that position and starts the details screen for a result with
 * request code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.search.SearchInterestChildActivity;

public class FriendDetailsResultListenerAlt implements AdapterView.OnItemClickListener {                

	private SearchInterestChildActivity mActivity;

    public FriendDetailsResultListenerAlt(SearchInterestChildActivity ac) {
    	mActivity = ac;
    }        

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SearchInterestChildActivity.getListView(mActivity).setTag(position);
        // The cast requires FriendInfo rows; any other item type throws ClassCastException.
        String dsmId = ((FriendInfo) SearchInterestChildActivity.getListView(
        		mActivity).getItemAtPosition(position)).getDsmId();
        Intent intent = new Intent(mActivity, FriendsDetailsActivity.class);
        intent.putExtra("dsmId", dsmId);
        mActivity.startActivityForResult(intent, 1);
    }
}
